package com.evravex.interfaces;

import android.support.v4.app.FragmentTransaction;

/**
 * Interface for a class that provide animations to be used in a fragment.
 *
 */
public interface FragmentAnimationInterface {
	
	/**
	 * Make change to the fragmentTransaction to give animation to the fragment linked. Can also a just animation for a fragment that one side is
	 * already shown.
	 * 
	 * @param ft an instance of FragmentTransaction
	 */
	public void setUpAnimation(FragmentTransaction ft);
}
