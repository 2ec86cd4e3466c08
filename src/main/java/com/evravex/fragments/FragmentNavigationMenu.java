/*
 * Base fragment for menu-driven screens that can embed a music player controller and sets how the
 * action bar's home item behaves. A subclass opts in to the player by setting mInitializedPlayer
 * before this class's onCreate runs. onCreate then hides the player's header button when the
 * singleton reports the player already open, onViewCreated builds the controller on the new view,
 * and onDestroyView cleans and drops it. The host activity's menu interaction handle is taken in
 * onAttach and read again in onOptionsItemSelected and by subclasses.
 */
package com.evravex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import com.evravex.activity.NavigationDrawerFragment;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.helper.ActivityConversionHelper;
import com.evravex.interfaces.MenuInteractionAccess;
import com.evravex.singleton.Singleton;

public class FragmentNavigationMenu extends FragmentNavigation implements MusicPlayerViewController.MusicPlayerViewControllerActionInterface {
	
	protected boolean mInitializedPlayer = false;
	protected MusicPlayerViewController mMusicPlayerViewController;
	protected boolean mShowPlayerAccessFiles = true;
	
	protected MenuInteractionAccess mMenuInteractionAccess;
	
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		mMenuInteractionAccess = ActivityConversionHelper.castMenuInteractionAccess(_activity);
	}
	
	@Override
	public void onCreate(Bundle _savedInstanceState){
		super.onCreate(_savedInstanceState);
		
		//if already open the player from the activity, then should not show the button in the header files
		if(mInitializedPlayer && Singleton.getInstance().isPlayerOpen())
			mShowPlayerAccessFiles = false;
		
	}
	
	@Override
	public Animation onCreateAnimation(int _transit, boolean _enter, int _nextAnim) {
		Animation nextAnim = null;
		
    	// A static flag set from the drawer menu turns the transition animation off for that
    	// navigation.
    	if(NavigationDrawerFragment.navigationFromMenu){
    		if(_enter){
    			NavigationDrawerFragment.navigationFromMenu = false;
    		}
    		
    		// An empty Animation with zero duration makes the fragment switch instantly. Only the
    		// entering fragment's request resets the flag, so an exit request made while it is set
    		// also gets no animation.
    		nextAnim = new Animation(){};
    		nextAnim.setDuration(0);
    	}
    	else
    		nextAnim = super.onCreateAnimation(_transit, _enter, _nextAnim);
        return nextAnim;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem _item) {
		if(mMenuInteractionAccess.isEnable())
			return super.onOptionsItemSelected(_item);
		else{
			// With menu interaction disabled, the home item acts as Up and pops one back stack
			// entry instead of going to the superclass.
			switch (_item.getItemId()) {
			case android.R.id.home:
				getFragmentManager().popBackStack();
				return true;
			default:
				return super.onOptionsItemSelected(_item);
			}
		}
	}
	
	public void onViewCreated(View _view, Bundle _savedInstanceState){
		super.onViewCreated(_view, _savedInstanceState);
			
		if(mInitializedPlayer){
			// The controller gets the flag worked out in onCreate and this fragment as its action
			// callback. It is rebuilt for each new view and released in onDestroyView.
			mMusicPlayerViewController = new MusicPlayerViewController(mShowPlayerAccessFiles, this);
			mMusicPlayerViewController.initializeViewHolder(_view);
			mMusicPlayerViewController.initialize();
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		
		if(mInitializedPlayer && mMusicPlayerViewController != null){
			mMusicPlayerViewController.clean();
			mMusicPlayerViewController = null;
		}
	}
}
