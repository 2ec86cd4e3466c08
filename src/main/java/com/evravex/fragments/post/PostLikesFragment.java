/*
 * Users who liked one post, built on AbstractUsersFragment. onCreate turns on the base class's
 * load-more and progress dialog flags and reads the post from the arguments. Each page request
 * sends the post and the base class's page to the host. The first likers embedded in the post are
 * handed over through getUsers.
 */
package com.evravex.fragments.post;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import com.evravex.R;
import com.evravex.fragments.base.AbstractUsersFragment;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.crashlytics.android.Crashlytics;

public class PostLikesFragment extends AbstractUsersFragment {

	private static final String TAG = PostLikesFragment.class.getSimpleName();
	private static final String ARG_QUOTE = "arg_quote";
	private ActivityInterface mActivity;
	private QuoteResponse mQuote;

	public static PostLikesFragment newInstance() {
		return new PostLikesFragment();
	}

	public static Bundle newArgs(QuoteResponse _quote) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_QUOTE, _quote);
		return args;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ActivityInterface fails here with a ClassCastException.
		mActivity = (ActivityInterface) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));
		setHasOptionsMenu(true);
		// These base-class flags are set after super.onCreate returns.
		mHasLoadmore = true;
		mShowProgressDialog = true;

		Bundle args = getArguments();
		// Arguments are required; the fragment must be created with newArgs or this line fails on
		// a null Bundle.
		mQuote = args.getParcelable(ARG_QUOTE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(R.string.users_post_likes_title);
	}
	
	@Override
	protected void doRequest() {
		// A new QuoteParam is built on every request, paired with the base class's current mPage.
		mActivity.getPostLikes(this, new QuoteParam(mQuote), mPage);
	}

	@Override
	protected BaseActivityInterface getInterface() {
		return mActivity;
	}

	@Override
	protected Users getUsers() {
		// Returns the likers already carried inside the post, not a fetched list.
		return mQuote.getFirst_likes();
	}

	/***************************************************************************************************************/
	/*******************************************INTERFACE ACTIVITY**************************************************/
	/***************************************************************************************************************/

	public interface ActivityInterface extends BaseActivityInterface {

		void getPostLikes(PostLikesFragment _this, QuoteParam quote,
				PageParam page);

	}
}
