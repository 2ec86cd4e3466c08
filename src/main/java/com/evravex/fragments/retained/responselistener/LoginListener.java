/*
 * Passes a LoginResponse from robospice to the LoginCallback that the Callback holder returns when
 * the result arrives. Only the holder is checked, so a null response is still forwarded. A null
 * holder makes success a no-op.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.LoginCallback;
import com.evravex.model.coteriesapi.account.LoginResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class LoginListener implements RequestListener<LoginResponse> {
    Callback mCallback;

    public LoginListener(Callback _callback) {
        mCallback = _callback;
    }

    /**
     * Supplies the receiver on each success.
     */
    public interface Callback {
        public LoginCallback getCallback();
    }


    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(LoginResponse loginResponse) {
        if (mCallback != null) {
            LoginCallback callback = mCallback.getCallback();
            callback.notify(loginResponse);
        }
    }
}
