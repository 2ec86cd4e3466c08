package com.evravex.fragments.retained.callbackresponse;

/**
 * Signals completion only; no response data is passed to the receiver.
 */
public interface QuoteUpdateAddCommentCallback {

    /**
     * Task to do when the request is successful
     */
    void onComplete();
}
