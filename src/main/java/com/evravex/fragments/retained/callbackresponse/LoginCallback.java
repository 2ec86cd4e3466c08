/*
 * Receives the LoginResponse of a login request for the caller.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.account.LoginResponse;

public interface LoginCallback {
    void notify(LoginResponse _loginResponse);
}
