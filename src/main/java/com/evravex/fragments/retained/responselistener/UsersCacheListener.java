/*
 * Forwards Users, the inherited from-cache flag and the update flag to a UsersCallback, skipping
 * the notify when either the response or the callback is null. The inherited execRefresh is then
 * called after every success. The constructor leaves the base's update action unchanged.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.UsersCallback;
import com.evravex.model.coteriesapi.users.Users;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class UsersCacheListener extends BaseRefreshRequestListener implements RequestListener<Users>{

    private UsersCallback mCallback;

    public UsersCacheListener(UsersCallback _callback) {
        mCallback = _callback;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(Users _response) {

        boolean isUpdate = this.isUpdateSet();
        if (_response != null && mCallback != null) {
            mCallback.notify(_response, this.mIsFromCache, isUpdate);
        }
        // Outside the null check, so it runs for a null response too.
        this.execRefresh();
    }
}
