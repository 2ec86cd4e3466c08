/*
 * RoboSpice request that POSTs a media.list parameter object to the Dailymotion base URL and maps
 * the reply to MediaListResponse. The constructor adds auth to the params before any network call.
 * loadDataFromNetwork, called later by RoboSpice, serializes those params as the request body.
 */
package com.evravex.request.dailymotionapi.media;

import com.evravex.model.dailymotionapi.MediaListResponse;
import com.evravex.request.dailymotionapi.DailymotionApi;
import com.evravex.request.dailymotionapi.requestparameter.MediaListParams;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class MediaListRequest extends SpringAndroidSpiceRequest<MediaListResponse> {

    private static final String CacheKey = "dailymotionapi.media.list";

    protected static final String UrlRequest = "media.list";

    protected DailymotionApi mApi;

    protected MediaListParams mParam;


    public MediaListRequest(DailymotionApi _api, MediaListParams _param) {
        super(MediaListResponse.class);

        mApi = _api;

        this.mParam = _param;
        // Done here so the params already hold auth when loadDataFromNetwork serializes them.
        this.mParam.buildAuth(mApi);

    }

    @Override
    public MediaListResponse loadDataFromNetwork() throws Exception {
        // The base URL alone is the endpoint, and the method to run travels in the body.
        final String url = this.mApi.getBaseUrl();

        RestTemplate restTemplate = getRestTemplate();

        return restTemplate.postForObject(
                url,
                this.mParam,
                MediaListResponse.class);
    }

    /**
     * The key is fixed, so every media.list request shares one cache entry whatever its params.
     */
    public static String createCacheKey() {
        return CacheKey;
    }
}
