/*
 * Receives a quote list, an accompanying user id, and a refresh flag.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.quotes.QuotesResponse;

public interface QuotesUserRecentCallback {
    void notify(QuotesResponse _quotesList, String _userId, boolean _isRefreshing);
}
