/*
 * Fetches the featured users as a Users object through a RoboSpice Spring request: the constructor
 * stores the API base and a token, loadDataFromNetwork expands the token into the URL and issues a
 * GET, and the static createCacheKey helpers build key strings without an instance.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetFeaturedRequest extends SpringAndroidSpiceRequest<Users> {

    private ApiUrl mApi;
    private TokenParam mToken;

    private static final String UrlRequest = "/users/featured?token={token}";
    private static final String CacheKey = "coteriesapi.users.featured";

    public GetFeaturedRequest(ApiUrl _api, TokenParam _param) {
        super(Users.class);

        mApi = _api;
        mToken = _param;
        // A null token becomes an empty-string token so loadDataFromNetwork never dereferences
        // null.
        if (mToken == null)
            mToken = new TokenParam("");
    }

    public GetFeaturedRequest(ApiUrl _api) {
        super(Users.class);

        mApi = _api;
        mToken = new TokenParam("");
    }

    @Override
    public Users loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();

        return restTemplate.getForObject(url, Users.class, mToken.getUriVariables());
    }

    public static String createCacheKey(TokenParam _param) {
        String cacheKey = createCacheKey();
        // Any non-null param, whatever its value, yields coteriesapi.users.featured.token, while
        // null yields the bare key.
        if (_param != null)
            cacheKey += ".token";

        return cacheKey;
    }

    public static String createCacheKey() {
        return CacheKey;
    }
}
