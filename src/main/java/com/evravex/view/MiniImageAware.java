/*
 * Universal Image Loader takes the reported width and height as its decode target, so loads
 * through this wrapper aim at 100 pixels whatever the view measures.
 */
package com.evravex.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * UniversalImageLoader image aware reporting a fixed 100x100 size
 * */
public class MiniImageAware extends ImageViewAware {
	public MiniImageAware( ImageView imageView ) {
		super(imageView, false);
	}

	@Override
	public int getWidth() {
		return 100;
	};

	@Override
	public int getHeight() {
		return 100;
	};
}
