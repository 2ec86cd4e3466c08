package com.evravex.interfaces;

/**
 * Interface for a class that can be registered to listen to picture event.
 *
 */
public interface PictureUpdateInterface {
	
	/**
	 * Pair each register with a remove so listeners do not outlive their owner.
	 */
	void registerPictureUpdateListener(PictureUpdateListener listener);
	void removePictureUpdateListener(PictureUpdateListener listener);

}
