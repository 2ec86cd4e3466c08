/*
 * Forwards a QuotesResponse and the update flag to a QuotesPopularCallback. A null response or
 * callback skips only the notify. The inherited execRefresh runs afterward in every case.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuotesPopularCallback;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class PopularCacheListener extends BaseRefreshRequestListener implements RequestListener<QuotesResponse> {
    QuotesPopularCallback	mCallback;


    public PopularCacheListener(QuotesPopularCallback _callback) {
        mCallback = _callback;
        // A new listener starts with no update action.
        this.updateResults= null;
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {
    }

    @Override
    public void onRequestSuccess(QuotesResponse _quotesResonse) {
        // Captured before the notify, so any change the callback makes to the update state does
        // not affect the value that was passed.
        boolean isUpdate = this.isUpdateSet();
        if (_quotesResonse != null && mCallback != null)
            mCallback.notify(_quotesResonse, isUpdate);

        this.execRefresh();
    }
}
