/*
 * Signals a QuoteUpdateAddCommentCallback through onComplete when a comment request succeeds. The
 * returned Comment is not passed on, so the callback learns only that the call finished.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuoteUpdateAddCommentCallback;
import com.evravex.model.coteriesapi.base.Comment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class QuoteUpdateAddCommentListener implements RequestListener<Comment> {
    QuoteUpdateAddCommentCallback mCallback;

    public QuoteUpdateAddCommentListener(QuoteUpdateAddCommentCallback _callback) {
        mCallback = _callback;

    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(Comment _response) {

        // A null callback makes success a no-op.
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }
}
