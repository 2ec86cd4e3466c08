/*
 * Forwards a RegisterResponse to the RegisterCallback that a Callback holder supplies on each
 * success. The response is passed as is, even when null. A null holder makes success a no-op.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.RegisterCallback;
import com.evravex.model.coteriesapi.account.RegisterResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class RegisterListener implements RequestListener<RegisterResponse> {
    Callback mCallback;

    public RegisterListener(Callback _callback) {
        mCallback = _callback;
    }

    /**
     * Queried once per result, so the holder controls which receiver is current.
     */
    public interface Callback {
        public RegisterCallback getCallback();
    }


    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(RegisterResponse registerResponse) {

        if (mCallback != null) {
            RegisterCallback callback = mCallback.getCallback();
            callback.notify(registerResponse);
        }
    }
}
