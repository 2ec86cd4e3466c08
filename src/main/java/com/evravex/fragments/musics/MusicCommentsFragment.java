/*
 * Comment list for one music file, built on the shared comments base class. The file arrives as a
 * parcelable argument from newArgs. Loading and posting are forwarded to the hosting activity,
 * which must implement ActivityInterface. The overridden getComments and postComment each wrap the
 * file in a request parameter and hand it to that activity along with this fragment.
 */
package com.evravex.fragments.musics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;

import com.evravex.R;
import com.evravex.fragments.base.AbstractCommentsFragment;
import com.evravex.helper.AnimationHelper;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.request.coteriesapi.requestparameter.MusicCommentParam;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;

public class MusicCommentsFragment extends AbstractCommentsFragment {
	private static final String ARG_MUSIC = "arg_music";

	/**
	 * The activity gets this fragment back as the first argument of both calls.
	 */
	public interface ActivityInterface extends BaseActivityInterface {
		public void postFileComments(MusicCommentsFragment _this, MusicCommentParam _param);
		public void getFileComments(MusicCommentsFragment _this, MusicParam _param, PageParam _page);
	}

	private ActivityInterface mActivity;
	private File mFile;

	@Override
	protected BaseActivityInterface getInterface() {
		return mActivity;
	}

	@Override
	public int typeView() {
		return R.id.container2;
	}

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
		AnimationHelper.setPageSlide(_ft);
	}

	public static MusicCommentsFragment newInstance() {
		return new MusicCommentsFragment();
	}

	public static Bundle newArgs(File _file) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_MUSIC, _file);
		return args;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException if the host activity does not implement
		// ActivityInterface.
		mActivity = (ActivityInterface)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These base-class flags are set before super.onCreate, so the base class's onCreate
		// already sees the player access hidden and load-more turned off.
		mShowPlayerAccessFiles = false;
		mHasLoadMore = false;

		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// getArguments() is only non-null if the caller set the Bundle from newArgs before the
		// fragment was created; otherwise this line throws.
		mFile = getArguments().getParcelable(ARG_MUSIC);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared before super runs, so any items the base class adds here survive.
		menu.clear();
		mMenuInteractionAccess.disableMenu();

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void getComments() {
		mActivity.getFileComments(this, new MusicParam(mFile), mPage);
	}

	@Override
	protected void postComment(String text) {
		// getLastComments comes from the base class and is sent with the new text and the file.
		mActivity.postFileComments(this, new MusicCommentParam(text, mFile, getLastComments()));
	}
}
