package com.evravex.fragments.retained.callbackresponse;

/**
 * Called by DefaultListener on success; the response itself is not passed.
 */
public interface DefaultCallback {

    /**
     * Tasks to do when the request is successful
     */
    void onSuccess();
}
