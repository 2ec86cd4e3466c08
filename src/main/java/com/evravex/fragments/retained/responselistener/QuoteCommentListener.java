/*
 * Completes a quote comment request. If the request posted a comment, the returned Comment is
 * stored in the QuoteCommentParam. The param, not the raw response, is then handed to the
 * QuoteCommentCallback from the Callback holder. The param given to the constructor carries state
 * from the request to its result.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuoteCommentCallback;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class QuoteCommentListener implements RequestListener<Comment> {
    Callback mCallback;
    /**
     * Read on every success without a null check, so it must be set whenever the holder is
     * non-null.
     */
    QuoteCommentParam mComment;

    public QuoteCommentListener(QuoteCommentParam _param, Callback _callback) {
        mCallback = _callback;
        mComment = _param;

    }

    public interface Callback {
        public QuoteCommentCallback getCallback();
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(Comment _response) {

        if (mCallback != null) {
            QuoteCommentCallback callback = mCallback.getCallback();
            // if we post a quote comment
            if (mComment.isPostComment()) {
                // For other kinds of request the param is forwarded unchanged and the response is
                // not read.
                mComment.setQuoteComment(_response);
            }
            callback.notify(mComment);
        }
    }
}
