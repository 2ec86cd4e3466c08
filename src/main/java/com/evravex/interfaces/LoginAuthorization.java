package com.evravex.interfaces;

/**
 * For classes whose use may depend on the user being logged in.
 */
public interface LoginAuthorization {
	/**
	 * Determine if the caller need to check if the user is login before using this class attribute 
	 * @return true if we need to check for login, 
	 * false we don't care if the user is logged it (if he is not he doesn't get informations)
	 */
	boolean needBeLogged();
}
