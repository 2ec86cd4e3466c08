/*
 * Shows popular posts in a tab. Once the activity exists, the fragment asks the host activity to
 * fetch the posts, and the activity returns them through notify, which passes them to a
 * PostsViewController. The controller is built in onCreate with the activity as both context and
 * callback target, bound to each new view, and saves and restores its state on pause and resume.
 */
package com.evravex.fragments.popular;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;
import com.evravex.controller.PostsViewController;
import com.evravex.fragments.FragmentNavigation;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;

public class PopularPostsFragment extends FragmentNavigation {

	public static interface ActivityInterface
			extends
				DownloadImageInterface, PostsViewController.PostsViewControllerBaseInterface {
		
		public void getPopularPosts(PopularPostsFragment _frag);
	};

	private boolean mDoRequest;

	private PostsViewController mPostsViewController;

	private ActivityInterface mActivity;

	public static PopularPostsFragment newInstance() {
		return new PopularPostsFragment();
	}

	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		// Throws ClassCastException if the host activity does not implement ActivityInterface;
		// onCreate needs this field set before it builds the controller.
		mActivity = (ActivityInterface) _activity;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		mPostsViewController = new PostsViewController(getActivity(), mActivity);
		// Nothing in this class clears the flag, so every onActivityCreated requests the posts
		// again, including after the view is recreated.
		mDoRequest = true;
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
			Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);

		View viewRoot = _inflater.inflate(R.layout.fragment_popular_tab_posts,
				_container, false);
		this.mPostsViewController.initializeViewHolder(viewRoot, false);
		mPostsViewController.initialize();

		return viewRoot;
	}

	@Override
	public void onActivityCreated(Bundle _savedInstanceState) {
		super.onActivityCreated(_savedInstanceState);

		if (mDoRequest) {
			mActivity.getPopularPosts(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		mPostsViewController.save();
	}

	@Override
	public void onResume() {
		super.onResume();
		mPostsViewController.restore();
	}

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
	}

	public void notify(final QuotesResponse _data) {
		// Data that arrives after the activity has gone is dropped instead of reaching the
		// controller.
		if (!isActivityDetached()) {
			mPostsViewController.setDatas(_data);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
}
