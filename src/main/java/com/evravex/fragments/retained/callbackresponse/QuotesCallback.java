/*
 * Receives a quote list, whether it came from cache, and whether refreshing.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.quotes.QuotesResponse;

public interface QuotesCallback {
    void notify(QuotesResponse _quotesList, boolean _isFromCache, boolean _isRefreshing);
}
