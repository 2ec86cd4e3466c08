/*
 * Universal Image Loader target that reports a fixed 640 by 640 size, so images are sized for that
 * target whatever the view measures.
 */
package com.evravex.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class OriginalImageAware extends ImageViewAware {
    public OriginalImageAware(ImageView _mPostImage) {
        super(_mPostImage, false);
    }
    @Override
    public int getWidth() {
        return 640;
    }
    @Override
    public int getHeight() {
        return 640;
    }
}
