/*
 * When a file comment request succeeds, this stores the returned Comment in the music comment
 * parameters if they describe a new post. It then returns those parameters to the callback held
 * directly. Failures are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.FileCommentCallback;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.coteriesapi.requestparameter.MusicCommentParam;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class FileCommentListener implements RequestListener<Comment> {

    FileCommentCallback mCallback;
    MusicCommentParam mComment;

    public FileCommentListener(MusicCommentParam _param, FileCommentCallback _callback) {
        mCallback = _callback;
        mComment = _param;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(final Comment _response) {
        if (mCallback != null) {
            // Other requests leave the parameters as they were, and the response is not used.
            if (mComment.isPostComment()) {
                mComment.setMusicComment(_response);
            }
            mCallback.notify(mComment);
        }
    }
}
