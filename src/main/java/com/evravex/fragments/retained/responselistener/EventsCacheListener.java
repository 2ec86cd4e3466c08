/*
 * Delivers a successful Events result to the callback with a refreshing flag taken from whether a
 * refresh action was set, then runs that action. Failures are ignored.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.EventsCallback;
import com.evravex.model.coteriesapi.events.Events;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

@Deprecated
public class EventsCacheListener extends BaseRefreshRequestListener implements RequestListener<Events> {

    EventsCallback mCallback;

    public EventsCacheListener(EventsCallback _callback) {
        this.mCallback = _callback;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
    }

    @Override
    public void onRequestSuccess(final Events _response) {
        boolean isRefreshing = isUpdateSet();

        // Unlike the Comments and Files listeners, a null Events result is still passed to the
        // callback.
        if (mCallback != null) {
            mCallback.notify(_response, isRefreshing);
        }

        execRefresh();
    }

}
