/*
 * Receives a QuotesResponse list and whether the load is a refresh.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.quotes.QuotesResponse;

public interface QuotesPopularCallback {
    void notify(QuotesResponse _quotesList, boolean _isRefreshing);
}
