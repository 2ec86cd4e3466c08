/*
 * RoboSpice GET request for the video list. It appends a prebuilt query string to the API's
 * "videos" URL and maps the reply to VideoElements.
 */
package com.evravex.request.indiemuseapi.videos;

import com.evravex.model.indiemuseapi.VideoElements;
import com.evravex.request.ApiUrl;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetVideosRequest extends SpringAndroidSpiceRequest<VideoElements> {

    /**
     * It has two placeholders, and createCacheKey fills both with the same user id.
     */
    private static final String CacheKey = GetVideosRequest.class.toString() + ".%s.%s";

    protected ApiUrl mApi;

    protected String mParams;

    public GetVideosRequest(ApiUrl _api, String params) {
        super(VideoElements.class);

        this.mApi = _api;
        this.mParams = params;
    }

    public static String createCacheKey(String _userId) {
        // For example, user "42" gives "class
        // com.evravex.request.indiemuseapi.videos.GetVideosRequest.42.42.token".
        return String.format(CacheKey, _userId, _userId) + ".token";
    }

    @Override
    public VideoElements loadDataFromNetwork() throws Exception {

        // No separator is added here, so mParams must carry whatever joins it to the built URL.
        final String url = this.mApi.buildUrl("videos") + mParams;

        RestTemplate restTemplate = getRestTemplate();

        // getResultType() returns the VideoElements class given to super.
        return restTemplate.getForObject(
                url,
                getResultType());
    }
}
