package com.evravex.interfaces;

/**
 * Interface for a class that can listen to picture event.
 *
 */
public interface PictureUpdateListener {

	/**
	 * Called on each listener registered through PictureUpdateInterface after a picture update.
	 */
	void profilePictureUpdated();
}
