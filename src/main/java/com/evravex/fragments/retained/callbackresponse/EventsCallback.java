/*
 * Receives loaded Events and whether a refresh action was set.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.events.Events;

public interface EventsCallback {
    void notify(Events _eventsList, boolean _isRefreshing);
}
