/*
 * Forwards a user's recent QuotesResponse, the username fixed at construction and the update flag
 * to the QuotesUserRecentCallback from a Callback holder. If an update is set, the inherited
 * updateResults action then runs. The constructor clears updateResults first, so none runs until
 * one is assigned.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.QuotesUserRecentCallback;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class UserQuotesRecentCacheListener extends BaseRefreshRequestListener implements RequestListener<QuotesResponse> {
    Callback mCallback;
    private String mUsername;

    /**
     * Takes the callback before the username, the reverse order of UserInfosListener's
     * constructor.
     */
    public UserQuotesRecentCacheListener(Callback _callback, String _username) {
        mCallback = _callback;
        mUsername = _username;
        this.updateResults= null;
    }

    public interface Callback {
        public QuotesUserRecentCallback getCallback();
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(QuotesResponse _quotes) {

        boolean isUpdate = this.isUpdateSet();
        if (_quotes != null && mCallback != null) {
            QuotesUserRecentCallback callback = mCallback.getCallback();
            callback.notify(_quotes, mUsername, isUpdate);
        }

        // Depends only on the captured flag, not on whether the notify ran.
        if (isUpdate)
            this.updateResults.exec();
    }
}
