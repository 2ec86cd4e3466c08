/*
 * Holds a token and exposes it as the "token" query variable; the key is always present, with a
 * null value if the token is null.
 */
package com.evravex.request.coteriesapi.requestparameter;

import java.util.HashMap;

public class TokenParam {
    private String mToken;

    public TokenParam(String token) {
        this.mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public HashMap<String, String> getUriVariables() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("token", mToken);
        return stringStringHashMap;
    }
}
