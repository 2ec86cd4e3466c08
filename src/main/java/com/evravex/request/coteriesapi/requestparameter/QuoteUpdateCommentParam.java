/*
 * Holds comment text for a quote and exposes the quote only by its id, which getQuoteId reads from
 * the stored quote on each call.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.quotes.QuoteResponse;

public class QuoteUpdateCommentParam {
    private String mComment;
    private QuoteResponse mQuoteUpdate;

    public QuoteUpdateCommentParam(String _comment, QuoteResponse _quote) {
        mComment = _comment;
        mQuoteUpdate = _quote;
    }

    public String getComment() {
        return mComment;
    }

    public String getQuoteId() {
        return mQuoteUpdate.getId();
    }
}
