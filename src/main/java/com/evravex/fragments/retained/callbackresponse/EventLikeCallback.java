/*
 * Receives the like parameters after the event's likes were updated.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;

public interface EventLikeCallback {
    void notify(EventLikeParam _eventLikeParam);
}
