/*
 * Delivers Transactions and the update flag to a TransactionsCallback, skipping the notify when
 * the response or callback is null. If an update is set, the inherited updateResults action then
 * runs. The constructor does not reset updateResults.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.TransactionsCallback;
import com.evravex.model.coteriesapi.account.Transactions;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class TransactionsCacheListener extends BaseRefreshRequestListener implements RequestListener<Transactions> {
    TransactionsCallback mCallback;

    public TransactionsCacheListener(TransactionsCallback _callback) {
        mCallback = _callback;

    }


    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(Transactions _transactions) {

        boolean isUpdate = this.isUpdateSet();
        if (_transactions != null && mCallback != null) {
            mCallback.notify(_transactions, isUpdate);
        }

        // Runs after the notify and regardless of whether the notify happened.
        if (isUpdate)
            this.updateResults.exec();
    }
}
