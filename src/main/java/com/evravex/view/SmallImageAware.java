/*
 * Universal Image Loader target fixed at 320 by 320, so the loader sizes images for it regardless
 * of the ImageView's layout.
 */
package com.evravex.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class SmallImageAware extends ImageViewAware {
    public SmallImageAware(ImageView _mPostImage) {
        super(_mPostImage, false);
    }
    @Override
    public int getWidth() {
        return 320;
    }
    @Override
    public int getHeight() {
        return 320;
    }
}
