/*
 * Each method looks up one headless fragment type in the activity's support fragment manager by a
 * fixed tag and adds a new instance under that tag when none is found. The lookup returns an
 * instance that is already attached instead of adding a duplicate. Each method uses its own tag,
 * so the four fragments never collide.
 */
package com.evravex.helper;

import android.support.v4.app.FragmentActivity;

import com.evravex.fragments.retained.DatasManagementFragment;
import com.evravex.fragments.retained.FilesDownloadFragment;
import com.evravex.fragments.retained.LocalRestRequestsFragment;
import com.evravex.fragments.retained.RestRequestsFragment;

public class RetainedFragmentHelper {
	
	/**
	 * commit() runs later, so a second call before the transaction executes still finds nothing
	 * and adds a second instance. commit() also throws IllegalStateException after the activity
	 * has saved its state.
	 */
	public static RestRequestsFragment getEvravexApiRequestsFragment(FragmentActivity _activity){
		RestRequestsFragment mRequestsFragment = (RestRequestsFragment) _activity.getSupportFragmentManager().findFragmentByTag("EvravexApiRequestsFragmentTag");
		
		if (mRequestsFragment == null){
			mRequestsFragment = RestRequestsFragment.newInstance();
			_activity.getSupportFragmentManager().beginTransaction().add(mRequestsFragment, "EvravexApiRequestsFragmentTag").commit();
		}
		
		return mRequestsFragment;
	}
	
	/**
	 * Follows the same find-or-add pattern under "DatasManagementFragmentTag".
	 */
	public static DatasManagementFragment getDatasManagementFragment(FragmentActivity _activity){
		DatasManagementFragment mDatasFragment = (DatasManagementFragment) _activity.getSupportFragmentManager().findFragmentByTag("DatasManagementFragmentTag");
		
		if (mDatasFragment == null){
			mDatasFragment = DatasManagementFragment.newInstance();
			_activity.getSupportFragmentManager().beginTransaction().add(mDatasFragment, "DatasManagementFragmentTag").commit();
		}
		
		return mDatasFragment; 
	}
	
	
	/**
	 * Follows the same find-or-add pattern under "FilesDownloadFragmentTag".
	 */
	public static FilesDownloadFragment getFilesDownloadFragment(FragmentActivity _activity){
		FilesDownloadFragment mFilesDownloadFragment = (FilesDownloadFragment) _activity.getSupportFragmentManager().findFragmentByTag("FilesDownloadFragmentTag");
		
		if (mFilesDownloadFragment == null){
			mFilesDownloadFragment = FilesDownloadFragment.newInstance();
			_activity.getSupportFragmentManager().beginTransaction().add(mFilesDownloadFragment, "FilesDownloadFragmentTag").commit();
		}
		
		return mFilesDownloadFragment;
	}
	
    /**
     * Follows the same find-or-add pattern under "LocalRequestsFragmentTag".
     */
    public static LocalRestRequestsFragment getLocalRequestsFragment(FragmentActivity _activity){
    	LocalRestRequestsFragment mLocalRequestsFragment = (LocalRestRequestsFragment) _activity.getSupportFragmentManager().findFragmentByTag("LocalRequestsFragmentTag");

    	if (mLocalRequestsFragment == null) {
    		mLocalRequestsFragment = LocalRestRequestsFragment.newInstance();
    		_activity.getSupportFragmentManager().beginTransaction().add(mLocalRequestsFragment, "LocalRequestsFragmentTag").commit();
    	}

    	return mLocalRequestsFragment;
    }

}
