/*
 * Drives paging for an AbsListView. onScroll calls LoadMoreInterface.loadmore() when few enough
 * rows remain below the visible ones and the interface reports more data. A loadingMore flag,
 * together with the total row count seen at the request, blocks repeat requests until the list
 * grows.
 */
package com.evravex.listener;

import android.widget.AbsListView;

public class LoadMoreOnScrollListener implements AbsListView.OnScrollListener {

	private boolean mHasFooter = false;
	/**
	 * Defaults to 5 rows, which the one-argument constructor keeps.
	 */
	private int mRemaingItemsForLoadmore = 5;
	private boolean loadingMore = false;
	private int previousTotal = 0;
	
	private LoadMoreInterface mInterface;

	public LoadMoreOnScrollListener(int _remainingItemBeforeLoading, LoadMoreInterface _interface) {
		mRemaingItemsForLoadmore = _remainingItemBeforeLoading;
		mInterface = _interface;
	}
	
	public LoadMoreOnScrollListener(int _remainingItemBeforeLoading, LoadMoreInterface _interface, boolean _hasfooter) {
		mRemaingItemsForLoadmore = _remainingItemBeforeLoading;
		mInterface = _interface;
		mHasFooter = _hasfooter;
	}
	
	public LoadMoreOnScrollListener(LoadMoreInterface _interface) {
		mInterface = _interface;
	}
	
	public interface LoadMoreInterface {
		void loadmore();
		boolean hasMoreDataToLoad();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Index just past the last visible row. For example, first 10 with 8 visible gives 18;
		// with 20 rows and a threshold of 5, the 2 remaining rows trigger a load.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		
		// the previous load is finished once the list has grown
		 if(loadingMore) {
			 if (totalItemCount > previousTotal) {
				 loadingMore = false;
			 }
	     }
		
		// a list holding only its footer is treated as empty
		if((!mHasFooter || totalItemCount != 1) && totalItemCount > 0 && totalItemCount - lastInScreen <= mRemaingItemsForLoadmore && !loadingMore && mInterface.hasMoreDataToLoad())
		{
			loadingMore = true;
			// Remembered so that loadingMore clears only when a later scroll sees more rows than
			// this.
			previousTotal = totalItemCount; 
			mInterface.loadmore();
		}
	}

}
