package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 exception (com.facebook.FacebookException), which no registry
 * serves. It reports the failed sign-in and the failed requests.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
