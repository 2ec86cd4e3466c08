package com.evravex.interfaces;

import android.graphics.Bitmap;

/**
 * Listener for a class that download an image from an url.
 *
 */
public interface DownloadImageListener {
	/**
	 * originImageUrl lets a listener with several pending downloads tell which one finished.
	 */
	void onImageDownloadComplete(Bitmap image, String originImageUrl);
}
