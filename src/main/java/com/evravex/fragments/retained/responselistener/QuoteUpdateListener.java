/*
 * Passes the QuoteResponse of a successful request straight to a QuoteUpdateCallback, with no
 * update flag and no refresh step. The response is forwarded even if it is null; only a null
 * callback suppresses the call.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuoteUpdateCallback;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class QuoteUpdateListener implements RequestListener<QuoteResponse> {
    QuoteUpdateCallback mCallback;

    public QuoteUpdateListener(QuoteUpdateCallback _callback) {
        mCallback = _callback;

    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(QuoteResponse _response) {

        if (mCallback != null) {
            mCallback.notify(_response);
        }
    }
}
