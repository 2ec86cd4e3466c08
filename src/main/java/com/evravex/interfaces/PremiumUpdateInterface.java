package com.evravex.interfaces;

/**
 * Interface for a class that can be registered to listen to premium event.
 *
 */
public interface PremiumUpdateInterface {
	
	/**
	 * Pair each register with a remove so listeners do not outlive their owner.
	 */
	void registerPremiumUpdateListener(PremiumUpdateListener listener);
	void removePremiumUpdateListener(PremiumUpdateListener listener);
}
