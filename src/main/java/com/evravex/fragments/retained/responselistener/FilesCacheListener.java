/*
 * Passes a successful non-null Files result to the callback fetched from the Callback supplier.
 * The refreshing flag equals whether a refresh action was set, and that action then runs even if
 * the result was null. Failures are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.FilesCallback;
import com.evravex.model.coteriesapi.files.Files;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class FilesCacheListener extends BaseRefreshRequestListener implements RequestListener<Files> {

    Callback mCallback;

    public FilesCacheListener(Callback _callback) {
        this.mCallback = _callback;
        // There is no refresh action at first, so setUpdate must be called before the result
        // arrives for it to count as refreshing.
        updateResults = null;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(Files _files) {
        boolean isRefreshing = isUpdateSet();

        if (_files != null) {
            if (mCallback != null) {
                FilesCallback filesCallback = mCallback.getCallback();
                filesCallback.notify(_files, isRefreshing);
            }
        }

        if (isRefreshing) {
            updateResults.exec();
        }
    }

    public interface Callback {

        FilesCallback getCallback();
    }
}
