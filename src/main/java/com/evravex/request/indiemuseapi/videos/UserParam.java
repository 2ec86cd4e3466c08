/*
 * Holds a user id and puts it under "user" on every prepare, even when the id is null.
 */
package com.evravex.request.indiemuseapi.videos;

public class UserParam extends Params {

    private String mUserId;

    public UserParam() {
        this.mUserId = null;
    }

    public UserParam(String userId) {
        this.mUserId = userId;
    }

    public String getUser() {
        return mUserId;
    }

    @Override
    public void prepare() {
        super.prepare();

        mParams.put("user", this.mUserId);
    }

    public void setUserId(String _userId) {
        // Clearing the built map first makes the next getParams prepare again with the new id.
        reset();

        this.mUserId = _userId;
    }
}
