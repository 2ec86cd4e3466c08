/*
 * Relays download progress and completion to a FileDownloadCallback. Only updates with status
 * LOADING_FROM_NETWORK are forwarded, at most one per 500 ms. Success triggers onComplete without
 * reading the stream, and failures are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.FileDownloadCallback;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.listener.RequestStatus;

import java.io.InputStream;
import java.util.Date;

public class InputStreamRequestListener implements RequestListener<InputStream>, RequestProgressListener {

    private int lastProgress = -1;
    /**
     * Zero lets the first network update through, since the current epoch time is far above 500
     * ms.
     */
    private long lastTime = 0;
    private final FileDownloadCallback mCallback;

    public InputStreamRequestListener(FileDownloadCallback _callback) {
        this.mCallback = _callback;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

    }

    @Override
    public void onRequestSuccess(InputStream inputStream) {
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }

    @Override
    public void onRequestProgressUpdate(RequestProgress progress) {
        if (mCallback != null) {
            if (progress.getStatus() == RequestStatus.LOADING_FROM_NETWORK) {

                Date date = new Date();
                long time = date.getTime();
                // Dropped updates do not move lastTime, so the gap is measured from the last
                // forwarded update. For example, with the last forward at t, an update at t+300 is
                // dropped, and one at t+600 is sent and becomes the new reference.
                long delta = time - this.lastTime;

                //Limit to refresh the page each 500 ms
                if (delta > 500) {
                    this.lastTime = time;
                    mCallback.onProgressUpdate(progress);
                }
            }
        }
    }
}
