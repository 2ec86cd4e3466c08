/*
 * Receives a Users list, whether it came from cache, and whether refreshing.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.users.Users;

public interface UsersCallback {
    void notify(Users _usersList, boolean _isFromCache, boolean _isRefreshing);
}
