package com.evravex.fragments.popular;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;
import com.evravex.controller.UsersViewController;
import com.evravex.fragments.FragmentNavigation;
import com.evravex.model.coteriesapi.users.Users;

/**
 * User-search results page shown by PopularFragment while its SearchView is open. PopularFragment
 * sends the request and passes the answer on through notify.
 */
public class SearchUsersFragment extends FragmentNavigation {

	private UsersViewController mUserViewController;

	private UsersViewController.UsersViewControllerBaseActionInterface mActivity;

	private SearchStateViewHolder mState = new SearchStateViewHolder();

	public static SearchUsersFragment newInstance() {
		return new SearchUsersFragment();
	}

	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		mActivity = (UsersViewController.UsersViewControllerBaseActionInterface) _activity;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);

		// The search answers in one page, so there is nothing to load on scroll.
		mUserViewController = new UsersViewController(mActivity, null);
		mUserViewController.setHasMoreDataToLoad(false);
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
			Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);

		View viewRoot = _inflater.inflate(R.layout.fragment_search_users,
				_container, false);
		mUserViewController.initializeViewHolder(viewRoot);
		mUserViewController.initialize();
		mState.initializeViewHolder(viewRoot);

		return viewRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		mUserViewController.restore();
	}

	@Override
	public void onPause() {
		super.onPause();
		mUserViewController.save();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUserViewController.cleanView();
		mState.clean();
	}

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
	}

	/**
	 * Clears the previous results and shows the loading state until the answer to _query.
	 */
	public void search(String _query) {
		mUserViewController.clear();
		mState.search(_query);
	}

	public void reset() {
		mUserViewController.clear();
		mState.reset();
	}

	public void notify(final Users _datas, String _query) {
		// An answer to an older query is dropped.
		if (!isActivityDetached() && mState.isLastQuery(_query)) {
			mUserViewController.setUsers(_datas);
			mState.showResults(_datas.size());
		}
	}
}
