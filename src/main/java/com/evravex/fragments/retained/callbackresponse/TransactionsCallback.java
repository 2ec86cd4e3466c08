/*
 * Receives a Transactions list and whether the load is a refresh.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.account.Transactions;

public interface TransactionsCallback {
    void notify(Transactions _transactionsList, boolean _isRefreshing);
}
