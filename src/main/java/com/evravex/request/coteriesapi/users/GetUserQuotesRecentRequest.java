/*
 * Loads a user's recent quotes as a QuotesResponse. The username is formatted into the path, one
 * query placeholder is appended per feed parameter, and the token and feed values are merged into
 * a single map for getForObject. A null token is replaced by an empty one, but the feed parameter
 * must be non-null.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.FeedParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetUserQuotesRecentRequest extends SpringAndroidSpiceRequest<QuotesResponse> {

    private ApiUrl mApi;
    private String mUsername;
    private TokenParam mToken;
    private FeedParam mFeedParam;

    private static final String UrlRequest = "/users/%s/quotes/recent?token={token}";
    private static final String CacheKey = "coteriesapi.users.%s.quotes.recent";
    private static final int COUNT = 25;

    public GetUserQuotesRecentRequest(ApiUrl _api, String _username, TokenParam _token, FeedParam _feedParam) {
        super(QuotesResponse.class);

        mApi = _api;
        mUsername = _username;
        mToken = _token;
        // The empty-string fallback keeps getUriVariables callable when no token is given.
        if (mToken == null)
            mToken = new TokenParam("");

        mFeedParam = _feedParam;
    }

    @Override
    public QuotesResponse loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(String.format(UrlRequest, mUsername));
        HashMap<String, String> uriFeedVariables = mFeedParam.getUriVariables();

        // Each feed key k appends &k={k}, e.g. alice with a key k gives
        // /users/alice/quotes/recent?token={token}&k={k}; HashMap iteration leaves the parameter
        // order unspecified, which does not change the values sent.
        for (String key : uriFeedVariables.keySet())
            url += String.format("&%s={%s}", key, key);

        RestTemplate restTemplate = getRestTemplate();

        HashMap<String, String> uriVariables = mToken.getUriVariables();
        uriVariables.putAll(uriFeedVariables);

        return restTemplate.getForObject(url, QuotesResponse.class, uriVariables);
    }

    public static String createCacheKey(String _username) {
        return String.format(CacheKey, _username);
    }
}
