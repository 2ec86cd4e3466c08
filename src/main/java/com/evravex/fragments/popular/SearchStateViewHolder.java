package com.evravex.fragments.popular;

import android.view.View;

import com.evravex.R;

/**
 * Last query and loading or no-result state of a search page. It outlives the page's views, which
 * it shows again when they are rebuilt.
 */
public class SearchStateViewHolder {

	private String mLastQuery = "";
	private boolean mLoading = false;
	/**
	 * -1 until an answer to the last query arrived.
	 */
	private int mResultsCount = -1;

	private View mProgressBar;
	private View mEmptyView;

	public void initializeViewHolder(View _v) {
		mProgressBar = _v.findViewById(R.id.search_progressbar);
		mEmptyView = _v.findViewById(R.id.search_empty_textview);
		update();
	}

	public void clean() {
		mProgressBar = null;
		mEmptyView = null;
	}

	public void search(String _query) {
		mLastQuery = _query;
		mLoading = true;
		mResultsCount = -1;
		update();
	}

	public void reset() {
		mLastQuery = "";
		mLoading = false;
		mResultsCount = -1;
		update();
	}

	public boolean isLastQuery(String _query) {
		return mLastQuery.equals(_query);
	}

	public void showResults(int _count) {
		mLoading = false;
		mResultsCount = _count;
		update();
	}

	private void update() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(mLoading ? View.VISIBLE : View.GONE);
			mEmptyView.setVisibility(mResultsCount == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
