package com.evravex.interfaces;

/**
 * Interface for a class that need to listen to profile change event.
 */
public interface ProfileUpdateListener {

	/**
	 * Called on each listener registered through ProfileUpdateInterface after a profile change.
	 */
	void profileUpdated();
}
