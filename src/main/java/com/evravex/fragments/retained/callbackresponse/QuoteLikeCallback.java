/*
 * Receives the quote like parameters of a finished like request.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;

public interface QuoteLikeCallback {

    void notify(QuoteLikesParam _quoteLikeParam);
}
