/*
 * Paged list of the users who liked one music file, built on the shared users base class. The file
 * comes from newArgs. doRequest asks the hosting activity, which must implement ActivityInterface,
 * for the current page of likes. getUsers gives the base class the file's first likes to start
 * with. It opens in the second container with a page-slide transition and shows a fixed title.
 */
package com.evravex.fragments.musics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;

import com.evravex.R;
import com.evravex.fragments.base.AbstractUsersFragment;
import com.evravex.helper.AnimationHelper;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;

public class MusicLikesFragment extends AbstractUsersFragment {
	private static final String ARG_FILE = "arg_file";

	public interface ActivityInterface extends BaseActivityInterface {
		public void getMusicLikes(MusicLikesFragment _this, MusicParam _param, PageParam _page);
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

	public static MusicLikesFragment newInstance() {
		return new MusicLikesFragment();
	}

	public static Bundle newArgs(File _file) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_FILE, _file);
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
		// This is set before super.onCreate so the base class's onCreate sees the player access
		// hidden.
		mShowPlayerAccessFiles = false;

		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// This requires the Bundle from newArgs, which stores the file under the same key.
		mFile = getArguments().getParcelable(ARG_FILE);

		// Load-more and the progress dialog are switched on after super.onCreate returns, so they
		// overwrite anything the base class set there.
		mHasLoadmore = true;

		mShowProgressDialog = true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Clearing after super removes any items the base class added. The title is then set to
		// the fixed music-likes string.
		menu.clear();
		mMenuInteractionAccess.disableMenu();
		getActivity().getActionBar().setTitle(R.string.users_music_likes_title);
	}

	@Override
	protected void doRequest() {
		// mPage is the base class's current page. The result is expected back through the
		// activity.
		mActivity.getMusicLikes(this, new MusicParam(mFile), mPage);
	}

	@Override
	protected Users getUsers() {
		// The first likes embedded in the passed-in file are the users the base class gets from
		// here.
		return mFile.getFirst_likes();
	}
}
