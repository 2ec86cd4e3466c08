/*
 * Receives the RegisterResponse of a registration request.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.account.RegisterResponse;

public interface RegisterCallback {
    void notify(RegisterResponse _registerResponse);
}
