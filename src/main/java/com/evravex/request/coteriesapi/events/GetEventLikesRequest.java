/*
 * Fetches one page of the users who liked an event. The event id goes in the path, while the token
 * and page number are expanded into the query. The result is read as Users, and the cache key is
 * per event.
 */
package com.evravex.request.coteriesapi.events;

import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.EventParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetEventLikesRequest extends SpringAndroidSpiceRequest<Users> {
    private static final String CacheKey = "coteriesapi.events.%s.likes";
    /**
     * String.format fills %s with the event id first, and RestTemplate then fills {token} and
     * {page} from the variable map.
     */
    protected static final String UrlRequest = "/events/%s/likes?token={token}&page={page}";

    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected EventParam mEventParam;
    private PageParam mPage;

    /**
     * No null token is replaced here, so _param, _event and _page must all be non-null before
     * loadDataFromNetwork runs.
     */
    public GetEventLikesRequest(ApiUrl _api, TokenParam _param, EventParam _event, PageParam _page) {
        super(Users.class);
        mApi = _api;
        mParam = _param;
        mEventParam = _event;
        mPage = _page;
    }

    @Override
    public Users loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(String.format(UrlRequest, mEventParam.getEventId()));
        RestTemplate restTemplate = getRestTemplate();
        // putAll writes the page entries into the token param's returned map, so that map must be
        // mutable. If both maps held the same key, the page value would win.
        HashMap<String, String> uriVariables = mParam.getUriVariables();
        uriVariables.putAll(mPage.getUriVariables());
        return restTemplate.getForObject(requestUrl, Users.class, uriVariables);
    }

    /**
     * The key ignores page and token, so all pages of an event's likes share one entry. For
     * example, event id 7 gives coteriesapi.events.7.likes.
     */
    public static String createCacheKey(EventParam _param) {
        return String.format(CacheKey, _param.getEventId());
    }
}
