/*
 * Pairs a user with a music File for a like request; the two-argument constructor delegates to the
 * three-argument one with the flag set to true.
 */
package com.evravex.request.coteriesapi.requestparameter;

import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.users.UserProfileInfos;

public class MusicLikeParam extends MusicParam {
    private final UserProfileInfos mUser;
    private final boolean mLikes;

    public MusicLikeParam(UserProfileInfos _user, File _file) {
        this(_user, _file, true);
    }

    public MusicLikeParam(UserProfileInfos _user, File _file, boolean _likes) {
        super(_file);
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
