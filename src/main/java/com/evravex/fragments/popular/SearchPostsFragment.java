/*
 * Post-search results page that keeps its search state across view rebuilds. onAttach takes the
 * host activity, and onCreate builds the posts controller from it. onCreateView then binds both
 * the controller and the state holder to a fresh layout. search and reset clear the results, and
 * notify shows an answer only if its query is still the last one sent.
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
import com.evravex.model.coteriesapi.quotes.QuotesResponse;

/**
 * Post-search results page shown by PopularFragment while its SearchView is open. PopularFragment
 * sends the request and passes the answer on through notify.
 */
public class SearchPostsFragment extends FragmentNavigation {

	private PostsViewController mPostsViewController;

	private PostsViewController.PostsViewControllerBaseInterface mActivity;

	private SearchStateViewHolder mState = new SearchStateViewHolder();

	public static SearchPostsFragment newInstance() {
		return new SearchPostsFragment();
	}

	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		mActivity = (PostsViewController.PostsViewControllerBaseInterface) _activity;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// Needs mActivity, which onAttach has already set.
		mPostsViewController = new PostsViewController(getActivity(), mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
			Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);

		View viewRoot = _inflater.inflate(R.layout.fragment_search_posts,
				_container, false);
		mPostsViewController.initializeViewHolder(viewRoot, false);
		mPostsViewController.initialize();
		// Reapplies the stored loading or empty state to the new views.
		mState.initializeViewHolder(viewRoot);

		return viewRoot;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved on pause and restored on resume around each visible period.
		mPostsViewController.save();
	}

	@Override
	public void onResume() {
		super.onResume();
		mPostsViewController.restore();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mPostsViewController.clean();
		// Drops view references only; the last query and result count survive.
		mState.clean();
	}

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
	}

	/**
	 * Clears the previous results and shows the loading state until the answer to _query.
	 */
	public void search(String _query) {
		mPostsViewController.clear();
		mState.search(_query);
	}

	public void reset() {
		mPostsViewController.clear();
		// Back to the initial state: no query, with neither the progress bar nor the empty text
		// shown.
		mState.reset();
	}

	public void notify(final QuotesResponse _datas, String _query) {
		// An answer to an older query is dropped.
		if (!isActivityDetached() && mState.isLastQuery(_query)) {
			mPostsViewController.setDatas(_datas);
			// A size of 0 shows the empty text; any answer hides the progress bar.
			mState.showResults(_datas.size());
		}
	}
}
