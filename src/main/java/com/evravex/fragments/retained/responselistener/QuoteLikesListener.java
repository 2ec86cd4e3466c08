/*
 * After a successful like request, applies the QuoteLikesParam to its quote through manageLikes,
 * then hands the same param to the QuoteLikeCallback from the Callback holder. The BaseResponse
 * body is not read; success alone triggers the local change.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuoteLikeCallback;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class QuoteLikesListener implements RequestListener<BaseResponse> {
    Callback mCallback;
    QuoteLikesParam mLikes;

    public QuoteLikesListener(QuoteLikesParam _param, Callback _callback) {
        mCallback = _callback;
        mLikes = _param;

    }
    public interface Callback {
        public QuoteLikeCallback getCallback();
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(BaseResponse _response) {

        if (mCallback != null) {
            QuoteLikeCallback callback = mCallback.getCallback();
            // Applied before the notify so the callback sees the updated likes. The param and its
            // quote must be non-null whenever the holder is set. Nothing is applied when the
            // holder is null.
            mLikes.getQuote().manageLikes(mLikes);
            callback.notify(mLikes);
        }
    }
}
