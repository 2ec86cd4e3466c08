/*
 * After a like request on a file succeeds, this applies the parameters' like or dislike to the
 * file they reference. It then passes the parameters to the callback. The response body and
 * failures are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.FileLikeCallback;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class FileLikeListener implements RequestListener<BaseResponse> {

    FileLikeCallback mCallback;
    MusicLikeParam mLikes;

    public FileLikeListener(MusicLikeParam _param, FileLikeCallback _callback) {
        mCallback = _callback;
        mLikes = _param;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(final BaseResponse _response) {
        // The file's like state changes only when a callback is present.
        if (mCallback != null) {
            //Manage the like/dislike for files
            mLikes.getFile().manageLikes(mLikes);
            mCallback.notify(mLikes);
        }
    }
}
