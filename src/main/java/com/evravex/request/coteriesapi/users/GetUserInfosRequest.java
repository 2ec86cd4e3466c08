/*
 * Fetches the profile of a named user as UserProfileInfos: the username goes into the path via
 * String.format, and getForObject fills {token} from the stored token.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetUserInfosRequest extends SpringAndroidSpiceRequest<UserProfileInfos> {

    private ApiUrl mApi;
    private TokenParam mToken;
    private String mUsername;

    private static final String UrlRequest = "/users/%s?token={token}";
    private static final String CacheKey = "coteriesapi.users.%s";

    public GetUserInfosRequest(ApiUrl _api, String _username, TokenParam _param) {
        super(UserProfileInfos.class);

        mApi = _api;
        mToken = _param;
        mUsername = _username;
    }

    @Override
    public UserProfileInfos loadDataFromNetwork() throws Exception {
        // E.g. alice gives /users/alice?token={token} before ApiUrl builds the full URL.
        String url = mApi.buildUrl(String.format(UrlRequest, mUsername));
        RestTemplate restTemplate = getRestTemplate();

        return restTemplate.getForObject(url, UserProfileInfos.class, mToken.getUriVariables());
    }

    public static String createCacheKey(String _username) {
        // The key depends only on the username, e.g. alice gives coteriesapi.users.alice, so it is
        // shared across tokens.
        return String.format(CacheKey, _username);
    }
}
