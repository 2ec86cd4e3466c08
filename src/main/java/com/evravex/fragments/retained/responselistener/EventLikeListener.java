/*
 * After a like request succeeds, this applies the like or dislike from the parameters to the event
 * they refer to. It then notifies the callback with those parameters. The response body and any
 * failure are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.EventLikeCallback;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class EventLikeListener implements RequestListener<BaseResponse> {

    Callback mCallback;
    EventLikeParam mLikes;

    public EventLikeListener(EventLikeParam _param, Callback _callback) {
        mCallback = _callback;
        mLikes = _param;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(final BaseResponse _response) {
        // With a null Callback the event's like state is left untouched, not just the notification
        // skipped.
        if (mCallback != null) {
            EventLikeCallback likeCallback = mCallback.getCallback();

            //Manage the like/dislike for the event
            mLikes.getEvent().manageLikes(mLikes);

            likeCallback.notify(mLikes);
        }
    }

    public interface Callback {
        EventLikeCallback getCallback();
    }
}
