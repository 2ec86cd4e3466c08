/*
 * Passes a QuoteResponse and the update flag to the QuoteCallback fetched from a Callback holder
 * on each success. If an update is set, the inherited updateResults action then runs. A null
 * response or holder skips only the notify.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuoteCallback;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class QuoteCacheListener extends BaseRefreshRequestListener implements RequestListener<QuoteResponse> {
    Callback mCallback;

    public QuoteCacheListener(Callback _callback) {
        mCallback = _callback;
        // Clears the inherited update action, so none is attached until one is assigned.
        this.updateResults= null;
    }

    public interface Callback {
        public QuoteCallback getCallback();
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(QuoteResponse _quoteResonse) {

        boolean isUpdate = this.isUpdateSet();
        if (_quoteResonse != null && mCallback != null) {
            QuoteCallback callback = mCallback.getCallback();
            callback.notify(_quoteResonse, isUpdate);
        }
        // Uses the flag captured before the notify, and runs whether or not the notify happened.
        if (isUpdate)
            this.updateResults.exec();
    }
}
