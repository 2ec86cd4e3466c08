package com.evravex.listener;

import android.view.View;

/**
 * Listener that hands the click to the given interface to navigate to the comments.
 *
 */
public class CommentsOnClickListener implements View.OnClickListener{

	private CommentsOnClickInterface mInterface;
	
	/**
	 * _interface must not be null, because onClick calls it without a check.
	 */
	public CommentsOnClickListener(CommentsOnClickInterface _interface) {
		mInterface = _interface;
	}
	
	public interface CommentsOnClickInterface {
		void navigate();
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is ignored; every click leads to the same navigation.
		mInterface.navigate();
	}

}
