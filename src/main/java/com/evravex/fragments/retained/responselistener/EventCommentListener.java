/*
 * When an event comment request succeeds, this stores the returned Comment in the request
 * parameters if they describe a newly posted comment. It then hands those same parameters to the
 * callback obtained from the Callback supplier. Failures are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.EventCommentCallback;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.coteriesapi.requestparameter.EventCommentParam;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class EventCommentListener implements RequestListener<Comment> {

    Callback mCallback;
    EventCommentParam mComment;

    public EventCommentListener(EventCommentParam _param, Callback _callback) {
        mCallback = _callback;
        mComment = _param;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(final Comment _response) {
        if (mCallback != null) {
            EventCommentCallback commentCallback = mCallback.getCallback();
            // For requests that are not posts, the parameters are passed back unchanged and the
            // response is not used.
            if (mComment.isPostComment()) {
                mComment.setEventComment(_response);
            }
            commentCallback.notify(mComment);
        }
    }

    public interface Callback {
        EventCommentCallback getCallback();
    }
}
