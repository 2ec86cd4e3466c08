package com.evravex.interfaces;

/**
 * Interface for a class that needed login to work.
 *
 */
public interface LoginBeforeAccess {
	
	/**
	 * Called to send the user through login before the class can work.
	 */
	void loginFirst();
}
