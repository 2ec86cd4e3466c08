/*
 * Holds the username and password for a login request; the no-argument constructor leaves both
 * null.
 */
package com.evravex.request.coteriesapi.requestparameter;

public class LoginParam {
    private final String mUsername;
    private final String mPassword;

    public LoginParam() {
        mUsername = null;
        mPassword = null;
    }

    public LoginParam(String _username, String _password) {
        mUsername = _username;
        mPassword = _password;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }
}
