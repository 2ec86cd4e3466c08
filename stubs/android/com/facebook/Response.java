package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK 3 response (com.facebook.Response), which no registry serves.
 * Requests never succeed here, so a response holds an error and no graph object.
 */
public class Response {
    private final FacebookRequestError mError;

    Response(FacebookRequestError error) {
        mError = error;
    }

    public final GraphObject getGraphObject() {
        return null;
    }

    public final FacebookRequestError getError() {
        return mError;
    }
}
