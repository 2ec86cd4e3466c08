package com.evravex.interfaces;

import android.content.Context;

/**
 * Interface for a class that need to access to a context 
 *
 */
public interface ContextAccess {
	/**
	 * Gives the Android Context that the implementing class works against.
	 */
	Context getContext();
}
