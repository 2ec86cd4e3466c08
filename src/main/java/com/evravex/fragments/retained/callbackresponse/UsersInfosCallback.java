/*
 * Receives a user id with its profile infos and a refresh flag.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.users.UserProfileInfos;

public interface UsersInfosCallback {
    void notify(String _userId, UserProfileInfos _userProfileInfos, boolean _isRefreshing);
}
