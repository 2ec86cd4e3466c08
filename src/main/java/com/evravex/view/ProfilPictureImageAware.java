/*
 * Universal Image Loader target reporting a fixed 200 by 200 size; passing false stops the library
 * from reading the view's actual size.
 */
package com.evravex.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ProfilPictureImageAware extends ImageViewAware {
    public ProfilPictureImageAware(ImageView _mPostImage) {
        super(_mPostImage, false);
    }
    @Override
    public int getWidth() {
        return 200;
    }
    @Override
    public int getHeight() {
        return 200;
    }
}
