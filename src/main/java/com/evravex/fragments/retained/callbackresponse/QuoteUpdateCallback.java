/*
 * Receives an updated QuoteResponse, with no refresh or cache flags.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.quotes.QuoteResponse;

public interface QuoteUpdateCallback {

    void notify(QuoteResponse _quote);
}
