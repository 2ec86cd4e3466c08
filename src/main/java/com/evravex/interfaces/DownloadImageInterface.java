/*
 * Declares the image-download contract built on Universal Image Loader types. The overloads differ
 * in what they load into (an ImageSize or an ImageAware target), whether a fade is chosen, and
 * whether display options or a loading listener are passed.
 */
package com.evravex.interfaces;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Template to download images from an url.
 *
 */
public interface DownloadImageInterface {

	/**
	 * The ImageSize overloads name no target view, so their results can reach the caller only
	 * through the listener.
	 */
	void requestImageDownload(String imageUrl, ImageSize imageSize, DisplayImageOptions options, ImageLoadingListener listener);
	void requestImageDownload(String imageUrl, ImageSize imageSize, ImageLoadingListener listener);
	void requestImageDownloadWithoutFade(String imageUrl, ImageAware imageAware);
	void requestImageDownloadWithFade(String imageUrl, ImageAware imageAware);
	void requestImageDownloadWithFade(String imageUrl, ImageAware imageAware, ImageLoadingListener listener);
	void requestImageDownloadWithoutFade(String imageUrl, ImageAware imageAware, ImageLoadingListener listener);
	void requestImageDownload(String imageUrl, ImageAware imageAware, DisplayImageOptions options);
	void requestImageDownload(String imageUrl, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener);
	/**
	 * The simplest form takes just a URL and a listener, with no size, target or options.
	 */
	void loadImage(String imageUrl, ImageLoadingListener listener);

}
