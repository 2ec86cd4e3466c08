package com.evravex.interfaces;

/**
 * Interface for a class that can be registered to listen to profile change event.
 */
public interface ProfileUpdateInterface {

	/**
	 * Despite the names, these methods register and remove ProfileUpdateListener instances.
	 */
	void registerProfileUpdateInterface(ProfileUpdateListener listener);
	void removeProfileUpdateInterface(ProfileUpdateListener listener);
}
