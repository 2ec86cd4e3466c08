/*
 * Base holder for requests about one quote; getQuoteId reads the id from the quote, so the quote
 * must not be null.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.quotes.QuoteResponse;

public class QuoteParam {
    private final QuoteResponse mQuote;

    public QuoteParam(QuoteResponse _quote){
        mQuote = _quote;
    }

    public QuoteResponse getQuote(){
        return mQuote;
    }

    public String getQuoteId(){
        return mQuote.getId();
    }
}
