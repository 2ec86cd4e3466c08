/*
 * Holds the Dailymotion base URL, user id and API key, and builds once an auth string that joins
 * id and key with a colon, so id "u1" and key "k9" give "u1:k9".
 */
package com.evravex.request.dailymotionapi;

import com.evravex.request.ApiUrl;

public class DailymotionApi extends ApiUrl {

    private String mUserid;
    private String mApikey;
    private final String mAuth;


    public DailymotionApi(String _baseUrl, String _userid, String _apikey) {
        super(_baseUrl);

        this.mUserid = _userid;
        this.mApikey = _apikey;

        // String.format writes "null" for a missing part, so a null key gives "u1:null".
        mAuth = String.format("%s:%s", mUserid, mApikey);
    }

    public String getAuth() {
        return mAuth;
    }

    public String getmUserid() {
        return mUserid;
    }

    public String getmApikey() {
        return mApikey;
    }
}
