package com.evravex.interfaces;

/**
 * Interface for a class that can be called to make a loadmore of it's data
 *
 */
public interface LoadmoreInterface {
	/**
	 * Not the same type as LoadMoreOnScrollListener.LoadMoreInterface; the spelling differs.
	 */
	void loadmore();
}
