/*
 * Passes one Transaction to a TransactionCallback on success. It does not extend the refresh base,
 * so it has no update flag, no cache flag and no refresh step. The value is forwarded even if it
 * is null.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.TransactionCallback;
import com.evravex.model.coteriesapi.account.Transaction;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class TransactionCacheListener implements RequestListener<Transaction> {
    TransactionCallback mCallback;

    public TransactionCacheListener(TransactionCallback _callback) {
        mCallback = _callback;

    }


    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(Transaction _transactions) {

        if (mCallback != null) {
            mCallback.notify(_transactions);
        }
    }
}
