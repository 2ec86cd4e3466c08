/*
 * Handles a bitmap download result. On both success and failure it deletes the cache file it was
 * given, and on success it also forwards the Bitmap to the callback.
 */
package com.evravex.fragments.retained.responselistener;

import android.graphics.Bitmap;

import com.evravex.fragments.retained.callbackresponse.ImageDownloadedCallback;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;

public class BitmapRequestListener implements RequestListener<Bitmap> {

    private final ImageDownloadedCallback mCallback;
    private File mCacheFile;

    public BitmapRequestListener(ImageDownloadedCallback _callback, File cacheFile) {
        mCallback = _callback;
        this.mCacheFile = cacheFile;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // Failure also deletes the file, and a null file means there is nothing to remove.
        if (mCacheFile != null) {
            mCacheFile.delete();
        }
    }

    @Override
    public void onRequestSuccess(Bitmap _image) {
        if (mCacheFile != null) {
            mCacheFile.delete();
        }
        // With a null callback the bitmap is dropped, but the file deletion above still happens.
        if (mCallback != null) {
            mCallback.onComplete(_image);
        }
    }

}
