/*
 * Receives loaded Comments and whether a refresh action was set.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.base.Comments;

public interface CommentsCallback {
    void notify(Comments _quoteComments, boolean _isRefreshing);
}
