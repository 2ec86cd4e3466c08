package com.evravex.util.view;

import android.app.Activity;

/**
 * Resolve the default behavior for the progress bar when the activity is 'paused/resumed'
 */
public class ActionBarProgressBarManager {
	/**
	 * Remembers the last requested state so init can reapply it after the activity resumes.
	 */
	private boolean mIsActivated = false;
	private final Activity	mActivity;
	
	public ActionBarProgressBarManager(Activity _activity) {
		this.mActivity = _activity;
	}
	
	public void activate() {
		this.mIsActivated = true;
		mActivity.setProgressBarIndeterminateVisibility(true);
	}
	
	public void desactivate() {
		this.mIsActivated = false;
		mActivity.setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Reapplies the remembered state; the indicator stays hidden until activate has been called.
	 */
	public void init() {
		mActivity.setProgressBarIndeterminateVisibility(mIsActivated); 
	}
}
