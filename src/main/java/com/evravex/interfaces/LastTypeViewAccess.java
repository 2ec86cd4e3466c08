package com.evravex.interfaces;

/**
 * Interface for a class that store the last type(id) of its view
 *
 */
public interface LastTypeViewAccess {
	/**
	 * Reports whether the views other than the current one hold nothing.
	 */
	boolean checkOthersViewEmpty();
}
