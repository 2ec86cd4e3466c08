/*
 * Shows a paged list of users fetched through the host activity's getFollowedByUsers, on top of
 * the loading and paging behavior of AbstractUsersFragment. Arguments built by newArgs carry the
 * username and a self flag; onCreate reads them and builds the action bar title from both. Loading
 * is delegated to the host activity, which must implement ActivityInterface and receives this
 * fragment, the username and the current page.
 */
package com.evravex.fragments.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.evravex.fragments.base.AbstractUsersFragment;
import com.evravex.helper.StringHelper;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.PageParam;

public class FollowedByUsersFragment extends AbstractUsersFragment {

	private static final String ARG_USERNAME = "arg_username";
	private static final String ARG_IS_SELF = "arg_is_self";
	private ActivityInterface mActivity;
	private String mTitle;

	public interface ActivityInterface extends AbstractUsersFragment.BaseActivityInterface {
		public void getFollowedByUsers(FollowedByUsersFragment _fragment, String _id, PageParam _page);
	}
	
	public FollowedByUsersFragment() {
	}

	public static FollowedByUsersFragment newInstance() {
		return new FollowedByUsersFragment();
	}

	protected String mUsername;
	private boolean mIsSelf = false;

	public static Bundle newArgs(String _username, boolean _is_self) {
		Bundle args = new Bundle();
		args.putString(ARG_USERNAME, _username);
		args.putBoolean(ARG_IS_SELF, _is_self);
		return args;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActivityInterface.
		mActivity = (ActivityInterface) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mHasLoadmore = true;
		// Arguments must be set, for example from newArgs, before onCreate runs, or getArguments()
		// returns null here.
		mUsername = getArguments().getString(ARG_USERNAME);
		mIsSelf = getArguments().getBoolean(ARG_IS_SELF);
		// The title differs by mIsSelf, so both arguments must be read before it is built.
		mTitle = StringHelper.getUserFollowedByTitle(getResources(), mUsername, mIsSelf);
		mShowProgressDialog = true;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Reapplies the title computed in onCreate each time the options menu is created.
		getActivity().getActionBar().setTitle(mTitle);
	}
	
	@Override
	protected void doRequest() {
		// Passes the base class's current mPage along with the username.
		mActivity.getFollowedByUsers(this, mUsername, mPage);
	}

	@Override
	protected Users getUsers() {
		return null;
	}
	
	@Override
	protected BaseActivityInterface getInterface() {
		return mActivity;
	}
	
}
