package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 request error (com.facebook.FacebookRequestError), which no
 * registry serves. Here every error is a client-side one, with the SDK's code for no server error
 * code (-1).
 */
public final class FacebookRequestError {
    public static final int INVALID_ERROR_CODE = -1;

    private final FacebookException mException;

    FacebookRequestError(FacebookException exception) {
        mException = exception;
    }

    public int getErrorCode() {
        return INVALID_ERROR_CODE;
    }

    @Override
    public String toString() {
        return "{HttpStatus: -1, errorCode: -1, errorType: null, errorMessage: " + mException.getMessage() + "}";
    }
}
