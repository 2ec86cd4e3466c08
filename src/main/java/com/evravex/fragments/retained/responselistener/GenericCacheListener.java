/*
 * On failure this logs to Logcat and Crashlytics and forwards the exception to an optional
 * ErrorCallback. On success it runs three steps in order: the callback with the non-null result
 * and its RequestStatus, then the cache-update action, then the refresh action.
 */
package com.evravex.fragments.retained.responselistener;

import android.util.Log;

import com.evravex.fragments.retained.callbackresponse.ErrorCallback;
import com.evravex.fragments.retained.callbackresponse.GenericCallback;
import com.crashlytics.android.Crashlytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class GenericCacheListener<T> extends BaseRefreshRequestListener implements RequestListener<T> {

    GenericCallback<T> mCallback;
    private ErrorCallback mErrorCallback;

    public GenericCacheListener(GenericCallback<T> _callback) {
        this.mCallback = _callback;
        this.updateResults = null;
    }

    public GenericCacheListener(GenericCallback<T> _callback, ErrorCallback _errorCallback) {
        this.mCallback = _callback;
        this.mErrorCallback = _errorCallback;
        this.updateResults = null;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Log.e("evravex.Logger", "GenericRequestFailure: " + spiceException.toString());
        Crashlytics.logException(spiceException);

        if (mErrorCallback != null) {
            mErrorCallback.onError(spiceException);
        }
    }

    @Override
    public void onRequestSuccess(T _result) {
        // A null result skips the callback but still reaches the cache-update action and the
        // refresh below.
        if (_result != null) {
            if (mCallback != null) {
                mCallback.onComplete(_result, getStatus());
            }
        }

        execUpdateCache(_result);

        // The refresh runs last, after the callback has already seen a status built from this same
        // refresh action.
        execRefresh();
    }

}
