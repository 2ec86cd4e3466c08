/*
 * Delivers profile data to the UsersInfosCallback from a Callback holder, together with the
 * username given at construction and the update flag. If an update is set, the inherited
 * updateResults action then runs. The username comes from the constructor, not from the response.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.UsersInfosCallback;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class UserInfosListener extends BaseRefreshRequestListener implements RequestListener<UserProfileInfos> {
    Callback mCallback;
    /**
     * Fixed for the listener's lifetime, so each listener instance serves one user's request.
     */
    String mUsername;

    public UserInfosListener(String _username, Callback _callback) {
        mCallback = _callback;
        mUsername = _username;

    }

    public interface Callback {
        public UsersInfosCallback getCallback();
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(UserProfileInfos _response) {

        boolean isUpdate = this.isUpdateSet();
        if (_response != null && mCallback != null) {
            UsersInfosCallback callback = mCallback.getCallback();
            callback.notify(mUsername, _response, isUpdate);
        }
        // Uses the flag captured before the notify, and runs even when nothing was notified.
        if (isUpdate)
            this.updateResults.exec();
    }
}
