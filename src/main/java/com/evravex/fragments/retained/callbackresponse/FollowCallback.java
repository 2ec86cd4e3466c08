/*
 * Receives follow parameters plus a RequestStatus telling whether a refresh action was set and
 * data came from cache.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.request.coteriesapi.requestparameter.FollowParam;

public interface FollowCallback {
    void notify(FollowParam followParam, BaseRefreshRequestListener.RequestStatus requestStatus);
}
