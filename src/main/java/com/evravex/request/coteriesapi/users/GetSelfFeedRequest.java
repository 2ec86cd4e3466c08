/*
 * Loads the /users/self/feed quotes as a QuotesResponse: loadDataFromNetwork starts from the
 * token-only URL template, appends one query placeholder per feed parameter, merges the token and
 * feed values into one map and issues a GET. Both the token and the feed parameter must be
 * non-null, since neither is replaced by a default.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.FeedParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetSelfFeedRequest extends SpringAndroidSpiceRequest<QuotesResponse> {

    private ApiUrl mApi;
    private TokenParam mToken;
    private FeedParam mFeedParam;

    private static final String UrlRequest = "/users/self/feed?token={token}";
    private static final String CacheKey = "coteriesapi.users.self.feed";
    private static final int COUNT = 25;

    public GetSelfFeedRequest(ApiUrl _api, TokenParam _token, FeedParam _feedParam) {
        super(QuotesResponse.class);

        mApi = _api;
        mToken = _token;
        mFeedParam = _feedParam;
    }

    @Override
    public QuotesResponse loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(UrlRequest);
        HashMap<String, String> uriFeedVariables = mFeedParam.getUriVariables();

        // Each feed key k adds &k={k}; getForObject only expands placeholders present in the URL,
        // so without this loop the feed values would never be sent.
        for (String key : uriFeedVariables.keySet())
            url += String.format("&%s={%s}", key, key);

        RestTemplate restTemplate = getRestTemplate();

        HashMap<String, String> uriVariables = mToken.getUriVariables();
        uriVariables.putAll(uriFeedVariables);

        return restTemplate.getForObject(url, QuotesResponse.class, uriVariables);
    }

    public static String createCacheKey() {
        return CacheKey;
    }
}
