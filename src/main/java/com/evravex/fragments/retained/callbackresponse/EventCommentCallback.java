/*
 * Receives the comment parameters once an event comment request succeeds.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.request.coteriesapi.requestparameter.EventCommentParam;

public interface EventCommentCallback {
    void notify(EventCommentParam _commentParam);
}
