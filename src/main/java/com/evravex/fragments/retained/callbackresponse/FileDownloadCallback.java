/*
 * Gets throttled network progress updates, then a completion call on success.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.octo.android.robospice.request.listener.RequestProgress;

public interface FileDownloadCallback {

    void onProgressUpdate(RequestProgress progress);

    void onComplete();

}
