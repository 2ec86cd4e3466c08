/*
 * Fetches a user's recent activity with a GET request. The username is placed in the path, and the
 * token is expanded into the query. The cache key is built per username.
 */
package com.evravex.request.coteriesapi.activity;

import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetUserActivityRequest extends SpringAndroidSpiceRequest<BaseResponse> {
    /**
     * Two substitution stages apply: String.format fills %s with the username before buildUrl, and
     * RestTemplate later fills {token}. For example, the username ana gives
     * /users/ana/quotes/recent?token={token}.
     */
    private final static String UrlRequest = "/users/%s/quotes/recent?token={token}";
    private static final String CacheKey = "coteriesapi.users.%s.quotes.recent";
    private ApiUrl mApi;
    private TokenParam mToken;
    private String mUsername;

    public GetUserActivityRequest(ApiUrl _api, String _username, TokenParam _token) {
        super(BaseResponse.class);
        mApi = _api;
        mUsername = _username;
        mToken = _token;
        // A null token becomes an empty TokenParam, so getUriVariables can be called safely later.
        if (mToken == null)
            mToken = new TokenParam("");
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        // String.format does no escaping, and a null username is written as the text null.
        String requestUrl = mApi.buildUrl(String.format(UrlRequest, mUsername));
        RestTemplate restTemplate = getRestTemplate();
        return restTemplate.getForObject(requestUrl, BaseResponse.class, mToken.getUriVariables());
    }

    /**
     * The key depends only on the username, so different tokens for the same user share one cache
     * entry.
     */
    public static String createCacheKey(String _username) {
        return String.format(CacheKey, _username);
    }
}
