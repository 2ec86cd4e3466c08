package com.evravex.interfaces;

/**
 * Interface for a class that need to restore data
 *
 */
public interface RestoreInterface {
	/**
	 * The counterpart of SaveInterface: restores the data that save stored.
	 */
	void restore();
}
