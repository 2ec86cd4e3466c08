/*
 * Holds the username, password and email for a registration request; the no-argument constructor
 * leaves all three null.
 */
package com.evravex.request.coteriesapi.requestparameter;

public class RegisterParam {
    private final String mUsername;
    private final String mPassword;
    private final String mEmail;

    public RegisterParam() {
        mUsername = null;
        mPassword = null;
        mEmail = null;
    }

    public RegisterParam(String _username, String _password, String _email) {
        mUsername = _username;
        mPassword = _password;
        mEmail = _email;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getEmail() {
        return mEmail;
    }
}
