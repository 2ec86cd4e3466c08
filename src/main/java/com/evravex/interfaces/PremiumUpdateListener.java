package com.evravex.interfaces;

/**
 * Interface for a class that need to listen to premium event.
 *
 */
public interface PremiumUpdateListener {
	
	/**
	 * Called on each listener registered through PremiumUpdateInterface after a premium change.
	 */
	void premiumUpdated();
}
