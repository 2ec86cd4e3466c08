/*
 * Names the user to follow or unfollow, either by a profile or by username alone.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.users.UserProfileInfos;

public class FollowParam {
    private final UserProfileInfos mUser;
    private final String mUserUsername;
    private final boolean mFollow;

    /**
     * No profile is held here and the flag is always true, so getUser returns null.
     */
    public FollowParam(String _username){
        mUserUsername = _username;
        mFollow = true;
        mUser = null;
    }

    public FollowParam(UserProfileInfos _user) {
        this(_user, true);
    }

    public FollowParam(UserProfileInfos _user, boolean _follow) {
        mUser = _user;
        // The username is read from the profile, so the profile must not be null.
        mUserUsername = _user.getUsername();
        mFollow = _follow;
    }

    public UserProfileInfos getUser() {
        return mUser;
    }

    public String getUsername() { return mUserUsername; }

    public boolean getFollow() {
        return mFollow;
    }
}
