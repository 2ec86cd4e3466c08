/*
 * Receives a single QuoteResponse and whether the load is a refresh.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.quotes.QuoteResponse;

public interface QuoteCallback {
    void notify(QuoteResponse _quote, boolean _isRefreshing);
}
