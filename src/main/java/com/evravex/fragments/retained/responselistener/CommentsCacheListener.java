/*
 * Turns a successful Comments request into a callback notification. The current CommentsCallback
 * is fetched from the Callback supplier at delivery time. The comments go out with a refreshing
 * flag equal to whether a refresh action was set, and that action then runs. Failures are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.CommentsCallback;
import com.evravex.model.coteriesapi.base.Comments;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class CommentsCacheListener extends BaseRefreshRequestListener implements RequestListener<Comments> {

    Callback mCallback;

    public CommentsCacheListener(Callback _callback) {
        this.mCallback = _callback;
        // Starts without a refresh action, so results count as non-refreshing until setUpdate is
        // called.
        updateResults = null;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(Comments _quoteComments) {
        boolean isRefreshing = isUpdateSet();

        if (_quoteComments != null) {
            if (mCallback != null) {
                CommentsCallback commentsCallback = mCallback.getCallback();
                commentsCallback.notify(_quoteComments, isRefreshing);
            }
        }

        if (isRefreshing) {
            updateResults.exec();
        }
    }

    public interface Callback {

        CommentsCallback getCallback();
    }
}
