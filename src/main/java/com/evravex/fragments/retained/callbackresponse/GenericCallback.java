package com.evravex.fragments.retained.callbackresponse;

import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;

/**
 * GenericCacheListener calls it only with non-null results, plus their RequestStatus.
 */
public interface GenericCallback<T> {
    void onComplete(T result, BaseRefreshRequestListener.RequestStatus requestStatus);
}
