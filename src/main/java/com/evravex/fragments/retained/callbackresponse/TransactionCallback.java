/*
 * Receives a single Transaction result from a request.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.account.Transaction;

public interface TransactionCallback {
    void notify(Transaction _transactionResponse);
}
