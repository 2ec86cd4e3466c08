/*
 * Fetches the event list with a GET request and the token in the query. It offers two cache keys,
 * so lists fetched with and without a token can be cached apart.
 */
package com.evravex.request.coteriesapi.events;

import com.evravex.model.coteriesapi.events.Events;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetEventsRequest extends SpringAndroidSpiceRequest<Events> {
    private static final String UrlRequest = "/events?token={token}";
    private static final String CacheKey = "coteriesapi.events";
    private ApiUrl mApi;
    private TokenParam mTokenParam;

    public GetEventsRequest(ApiUrl _api, TokenParam tokenParam) {
        super(Events.class);
        mApi = _api;
        mTokenParam = tokenParam;
        // A null token becomes an empty TokenParam, so the URL's {token} can still be expanded.
        if (mTokenParam == null)
            mTokenParam = new TokenParam("");
    }

    @Override
    public Events loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        return restTemplate.getForObject(requestUrl, Events.class, mTokenParam.getUriVariables());
    }

    public static String createCacheKey() {
        return CacheKey;
    }

    /**
     * A non-null param adds .token to the key, so null gives coteriesapi.events and any token
     * gives coteriesapi.events.token. The token's value is not part of the key, so all tokens
     * share the second entry.
     */
    public static String createCacheKey(TokenParam _param) {
        String cacheKey = createCacheKey();
        if (_param != null)
            cacheKey += ".token";
        return cacheKey;
    }
}
