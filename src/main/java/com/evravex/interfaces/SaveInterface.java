package com.evravex.interfaces;

/**
 * Interface for a class that need to save data
 *
 */
public interface SaveInterface {
	/**
	 * The counterpart of RestoreInterface: stores data for restore to read back.
	 */
	void save();
}
