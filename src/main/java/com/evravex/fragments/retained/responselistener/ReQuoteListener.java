/*
 * Wraps a ReQuoteResponse in a QuoteResponse and hands it, with the update flag, to the
 * QuoteCallback from the Callback holder. A requote result therefore reaches the same receiver
 * type as a single-quote result. If an update is set, the inherited updateResults action runs
 * afterward.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuoteCallback;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.quotes.ReQuoteResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ReQuoteListener extends BaseRefreshRequestListener implements RequestListener<ReQuoteResponse> {
    Callback mCallback;

    public ReQuoteListener(Callback _callback) {
        mCallback = _callback;
        // Clears the inherited update action for a new listener.
        this.updateResults= null;
    }

    public interface Callback {
        public QuoteCallback getCallback();
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(ReQuoteResponse _quoteResonse) {

        boolean isUpdate = this.isUpdateSet();
        if (_quoteResonse != null && mCallback != null) {
            QuoteCallback callback = mCallback.getCallback();
            // The wrapper is built only after the null checks, so a null response never reaches
            // the QuoteResponse constructor.
            callback.notify(new QuoteResponse(_quoteResonse), isUpdate);
        }
        if (isUpdate)
            this.updateResults.exec();
    }
}
