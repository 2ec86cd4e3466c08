/*
 * Pairs a user with an event for a like request, along with a flag for liking or unliking; the
 * two-argument constructor sets the flag to true.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.events.Event;
import com.evravex.model.coteriesapi.users.UserProfileInfos;

public class EventLikeParam extends EventParam {
    private final UserProfileInfos mUser;
    private final boolean mLikes;

    public EventLikeParam(UserProfileInfos _user, Event _event) {
        super(_event);
        mUser = _user;
        mLikes = true;
    }

    public EventLikeParam(UserProfileInfos _user, Event _event, boolean _likes) {
        super(_event);
        mUser = _user;
        mLikes = _likes;
    }

    public UserProfileInfos getUser() {
        return mUser;
    }

    public boolean getLikes() {
        return mLikes;
    }
}
