/*
 * Holds an optional token, where an empty string means none; prepare() adds a "token" entry only
 * when one is set.
 */
package com.evravex.request.indiemuseapi.videos;

public class TokenParam extends Params {

    private String mToken;

    public TokenParam() {
        mToken = "";
    }

    public TokenParam(String token) {
        this.mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String _newToken) {
        reset();

        this.mToken = _newToken;

        // Null is stored as empty, so hasToken and prepare treat it as no token.
        if (mToken == null) mToken = "";
    }

    public boolean hasToken() {
        return !"".equals(mToken);
    }

    public void clear() {
        reset();

        mToken = "";
    }

    @Override
    public void prepare() {
        super.prepare();

        mParams.clear();

        if (!"".equals(mToken))
            mParams.put("token", mToken);
    }
}
