package com.evravex.fragments.retained.callbackresponse;

import android.graphics.Bitmap;

/**
 * Called after the temporary cache file, if any, was already deleted.
 */
public interface ImageDownloadedCallback {

    /**
     * Tasks to do when the request is successful.
     */
    void onComplete(Bitmap _bitmap);

}
