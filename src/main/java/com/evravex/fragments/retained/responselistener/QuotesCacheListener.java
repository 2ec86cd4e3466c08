/*
 * Forwards a QuotesResponse, the inherited from-cache flag and the update flag to a
 * QuotesCallback. If an update is set, the inherited updateResults action then runs.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuotesCallback;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class QuotesCacheListener extends BaseRefreshRequestListener implements RequestListener<QuotesResponse> {
    QuotesCallback mCallback;

    public QuotesCacheListener(QuotesCallback _callback) {
        mCallback = _callback;
        // Starts with no update action attached.
        this.updateResults = null;

    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(QuotesResponse _quotes) {

        boolean isUpdate = this.isUpdateSet();

        if (_quotes != null && mCallback != null) {
            mCallback.notify(_quotes, this.mIsFromCache, isUpdate);
        }

        // Runs whether or not the notify above happened, since it depends only on the captured
        // flag.
        if (isUpdate)
            this.updateResults.exec();
    }
}
