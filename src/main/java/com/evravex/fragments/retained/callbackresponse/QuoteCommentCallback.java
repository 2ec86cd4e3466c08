/*
 * Receives the quote comment parameters of a finished comment request.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;

public interface QuoteCommentCallback {
    void notify(QuoteCommentParam _commentParam);
}
