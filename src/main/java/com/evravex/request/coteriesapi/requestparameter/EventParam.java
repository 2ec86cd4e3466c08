/*
 * Base holder for requests about one event; getEventId reads the id from the event, so the event
 * must not be null.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.events.Event;

public class EventParam {
    private final Event mEvent;

    public EventParam(Event _event) {
        mEvent = _event;
    }

    public Event getEvent() {
        return mEvent;
    }

    public String getEventId() {
        return mEvent.getId();
    }
}
