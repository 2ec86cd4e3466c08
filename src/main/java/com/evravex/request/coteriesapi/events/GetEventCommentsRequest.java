/*
 * Fetches one page of an event's comments with a GET request. The event id is put in the path,
 * while the token and page number are expanded into the query. The cache key covers only the
 * event.
 */
package com.evravex.request.coteriesapi.events;

import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.EventParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetEventCommentsRequest extends SpringAndroidSpiceRequest<Comments> {
    /**
     * %s is filled by String.format with the event id, and {token} and {page} are left for
     * RestTemplate to expand from the merged variable map.
     */
    protected static final String UrlRequest = "/events/%s/comments?token={token}&page={page}";
    private static final String CacheKey = "coteriesapi.events.%s.comments";
    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected EventParam mEvent;
    private PageParam mPage;

    /**
     * Unlike the requests that replace a null token, this one does no null checks, so _param,
     * _event and _page must all be non-null.
     */
    public GetEventCommentsRequest(ApiUrl _api, TokenParam _param, EventParam _event, PageParam _page) {
        super(Comments.class);
        mApi = _api;
        mParam = _param;
        mEvent = _event;
        mPage = _page;
    }

    @Override
    public Comments loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(String.format(UrlRequest, mEvent.getEventId()));
        RestTemplate restTemplate = getRestTemplate();
        // The page entries are merged into the map returned by the token param, so that map must
        // be mutable and together the two maps must supply both token and page.
        HashMap<String, String> uriVariables = mParam.getUriVariables();
        uriVariables.putAll(mPage.getUriVariables());
        return restTemplate.getForObject(requestUrl, Comments.class, uriVariables);
    }

    /**
     * The key ignores page and token, so every page of one event shares a single entry. For
     * example, event id 42 gives coteriesapi.events.42.comments.
     */
    public static String createCacheKey(EventParam _param) {
        return String.format(CacheKey, _param.getEventId());
    }
}
