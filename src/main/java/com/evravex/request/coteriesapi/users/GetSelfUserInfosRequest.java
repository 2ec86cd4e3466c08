/*
 * Fetches /users/self as UserProfileInfos, filling its {token} placeholder from the stored token
 * in a single GET.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetSelfUserInfosRequest extends SpringAndroidSpiceRequest<UserProfileInfos> {

    private ApiUrl mApi;
    private TokenParam mToken;

    private static final String UrlRequest = "/users/self?token={token}";
    private static final String CacheKey = "coteriesapi.users.self.token";

    public GetSelfUserInfosRequest(ApiUrl _api, TokenParam _token) {
        super(UserProfileInfos.class);

        mApi = _api;
        mToken = _token;
    }

    @Override
    public UserProfileInfos loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();

        // The map from getUriVariables supplies the value for {token}; a null token passed to the
        // constructor fails here with a NullPointerException.
        return restTemplate.getForObject(url, UserProfileInfos.class, mToken.getUriVariables());
    }

    /**
     * Appends the username to the fixed key, e.g. alice gives coteriesapi.users.self.token.alice;
     * the username plays no part in the request itself, so it only separates cached entries.
     */
    public static String createCacheKey(String _username) {
        return String.format("%s.%s", createCacheKey(), _username);
    }

    public static String createCacheKey() {
        return CacheKey;
    }
}
