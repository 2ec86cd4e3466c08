/*
 * Holds the email address given for a password reset request.
 */
package com.evravex.request.coteriesapi.requestparameter;

public class ResetPasswordParam {
    private final String mEmail;

    public ResetPasswordParam(String _email) {
        mEmail = _email;
    }

    public String getEmail() {
        return mEmail;
    }
}
