/*
 * Forwards a MediaListResponse and the update flag to a MediaListCallback. The notify is skipped
 * when the response or the callback is null. The inherited execRefresh is then called after every
 * success.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.MediaListCallback;
import com.evravex.model.dailymotionapi.MediaListResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class MediaListCacheListener extends BaseRefreshRequestListener implements RequestListener<MediaListResponse> {
    MediaListCallback mCallback;

    public MediaListCacheListener(MediaListCallback _callback) {
        mCallback = _callback;
        // Clears the inherited update action, so the listener starts with none attached.
        this.updateResults= null;
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(MediaListResponse _medias) {

        boolean isUpdate = this.isUpdateSet();
        if (_medias != null && mCallback != null) {
            mCallback.notify(_medias, isUpdate);
        }
        // Runs even when nothing was notified, because it sits outside the null check.
        this.execRefresh();
    }
}
