/*
 * Hands a successful Users result to the UsersCallback that the Callback holder returns at that
 * moment, along with the inherited from-cache flag and the update flag. If an update is set, the
 * inherited updateResults action runs after the notify.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.UsersCallback;
import com.evravex.model.coteriesapi.users.Users;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class LikesCacheListener extends BaseRefreshRequestListener implements RequestListener<Users> {
    Callback mCallback;
    private int mCounter = 0;

    public LikesCacheListener(Callback _callback) {
        mCallback = _callback;
        // Clears the inherited update action, so a new listener carries none until one is
        // assigned.
        this.updateResults= null;
    }

    /**
     * The holder is asked for its receiver on every success, so it can return whichever
     * UsersCallback is current.
     */
    public interface Callback {
        public UsersCallback getCallback();
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(Users _likesResponse) {

        // The flag is read before the notify, so the later exec check uses the value as it was
        // when the result arrived.
        boolean isUpdate = this.isUpdateSet();
        if (_likesResponse != null && mCallback != null) {
            UsersCallback callback = mCallback.getCallback();
            callback.notify(_likesResponse, mIsFromCache, isUpdate);
        }
        if (isUpdate)
        {
            this.updateResults.exec();
        }
    }
}
