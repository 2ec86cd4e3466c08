package com.evravex.interfaces;

import com.evravex.model.state.LoggedInformations;

/**
 * Interface used by a class that needed to access currentUser
 *
 */
public interface LoggedInformationsAccess {
	
	/**
	 * Gives the logged-in state held by the implementing class.
	 */
	LoggedInformations getLoggedInformations();
}
