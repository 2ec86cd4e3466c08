/*
 * Fetches a single event with a GET request. The event id goes in the path and the token in the
 * query. The cache key is built from the event id alone.
 */
package com.evravex.request.coteriesapi.events;

import com.evravex.model.coteriesapi.events.Event;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.EventParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetEventRequest extends SpringAndroidSpiceRequest<Event> {
    /**
     * %s is replaced with the event id by String.format, and {token} is left for RestTemplate's
     * variable expansion.
     */
    private static final String UrlRequest = "/events/%s?token={token}";
    private static final String CacheKey = "coteriesapi.events.%s";
    private ApiUrl mApi;
    private TokenParam mToken;
    private EventParam mEventParam;

    public GetEventRequest(ApiUrl _api, TokenParam _param, EventParam _eventParam) {
        super(Event.class);
        mApi = _api;
        mToken = _param;
        mEventParam = _eventParam;
        // A null token becomes an empty TokenParam, so getUriVariables is always callable; the
        // event param itself must be non-null.
        if (mToken == null)
            mToken = new TokenParam("");
    }

    @Override
    public Event loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(String.format(UrlRequest, mEventParam.getEventId()));
        RestTemplate restTemplate = getRestTemplate();
        return restTemplate.getForObject(requestUrl, Event.class, mToken.getUriVariables());
    }

    /**
     * Only the event id enters the key, so the same event fetched with different tokens shares one
     * cache entry.
     */
    public static String createCacheKey(EventParam _param) {
        return String.format(CacheKey, _param.getEventId());
    }
}
