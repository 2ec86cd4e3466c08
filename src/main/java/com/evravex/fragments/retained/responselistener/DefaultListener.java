/*
 * Reports a successful request to a DefaultCallback without looking at the response body.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.DefaultCallback;
import com.evravex.model.coteriesapi.BaseResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class DefaultListener implements RequestListener<BaseResponse> {

    DefaultCallback mCallback;

    public DefaultListener(DefaultCallback _callback) {
        this.mCallback = _callback;
    }

    /**
     * Failures are swallowed: the callback has no error path, so the caller never hears about
     * them.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(final BaseResponse _response) {
        if (mCallback != null) {
            mCallback.onSuccess();
        }
    }
}
