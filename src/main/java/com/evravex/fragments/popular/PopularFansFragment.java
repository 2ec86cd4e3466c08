/*
 * Shows a list of popular users inside a tab. Once the activity exists, the fragment asks the host
 * activity to fetch the users, and the activity later pushes the result back through notify, which
 * hands it to a UsersViewController. The controller is built in onCreate, bound to each new view
 * in onCreateView, and saves and restores its state on pause and resume.
 */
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

public class PopularFansFragment extends FragmentNavigation {

	public static interface ActivityInterface extends
			UsersViewController.UsersViewControllerBaseActionInterface {
		public void getPopularFans(PopularFansFragment frag);
	};

	private boolean mDoRequest;

	private UsersViewController mUserViewController;

	private ActivityInterface mActivity;

	public static PopularFansFragment newInstance() {
		return new PopularFansFragment();
	}

	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);

		// Throws ClassCastException if the host activity does not implement ActivityInterface;
		// mActivity must be set here before onCreate passes it to the controller.
		mActivity = (ActivityInterface) _activity;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);

		mUserViewController = new UsersViewController(mActivity, null);
		// Nothing in this class clears the flag, so every onActivityCreated, including after the
		// view is recreated, asks the activity for the list again.
		mDoRequest = true;
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
			Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);

		View viewRoot = _inflater.inflate(R.layout.fragment_popular_tab_fans,
				_container, false);
		mUserViewController.initializeViewHolder(viewRoot);
		mUserViewController.initialize();

		return viewRoot;
	}

	@Override
	public void onActivityCreated(Bundle _savedInstanceState) {
		super.onActivityCreated(_savedInstanceState);

		if (mDoRequest) {
			mActivity.getPopularFans(this);
		}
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
	public void setUpAnimation(FragmentTransaction _ft) {
	}

	public void notify(final Users _datas) {
		// Results that arrive after the activity has gone are dropped instead of reaching the
		// controller.
		if (!isActivityDetached()) {
			mUserViewController.setUsers(_datas);
		}
	}
}
