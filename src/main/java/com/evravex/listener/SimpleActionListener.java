/*
 * Click listener that asks a Navigation to show a fixed fragment class with an argument Bundle,
 * after adding to the bundle whether the fragment's animation is blocked. The shorter constructors
 * default to no arguments and to blocking the animation.
 */
package com.evravex.listener;

import android.os.Bundle;
import android.view.View;

import com.evravex.helper.BundleHelper;
import com.evravex.interfaces.Navigation;

/**
 * Most simple level action that have it variable loaded and can start a fragment.
 * A call that enter in this listener only need to call onClick.
 *
 */
public class SimpleActionListener implements View.OnClickListener{
	private Navigation navigationDrawerFragment;
	private Class<?> fragmentClass;
	private Bundle args;
	/**
	 * Defaults to true; only the four-argument constructor and the boolean constructor can set it
	 * to false.
	 */
	private boolean mBlockAnimationFromMenu = true;
	
	public SimpleActionListener(Navigation _navigationDrawerFragment, Class<?> _fragmentClass, Bundle _args, boolean _blockAnimation) {
		navigationDrawerFragment = _navigationDrawerFragment;
		fragmentClass = _fragmentClass;
		args = _args;
		mBlockAnimationFromMenu = _blockAnimation;
	}
	
	public SimpleActionListener(Navigation _navigationDrawerFragment, Class<?> _fragmentClass)
	{
		this(_navigationDrawerFragment, _fragmentClass, null, true);
	}
	
	public SimpleActionListener(Navigation _navigationDrawerFragment, Class<?> _fragmentClass, Bundle _args)
	{
		this(_navigationDrawerFragment, _fragmentClass, _args, true);
	}
	
	public SimpleActionListener(Navigation _navigationDrawerFragment, Class<?> _fragmentClass, boolean _blockAnimation)
	{
		this(_navigationDrawerFragment, _fragmentClass, null, _blockAnimation);
	}
	
	@Override
	public void onClick(View v) {
		// The bundle is created on the first click and kept in the field, so later clicks reuse
		// the same Bundle instance.
		if(args == null)
			args = new Bundle();
		// Runs on every click, including when the caller supplied the bundle, so the flag passed
		// to navigate always comes from this listener's setting.
		BundleHelper.addFragmentBlockAnimation(args, mBlockAnimationFromMenu);
		navigationDrawerFragment.navigate(fragmentClass, args);
	}
}
