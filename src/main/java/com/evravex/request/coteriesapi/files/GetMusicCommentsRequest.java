/*
 * Fetches one page of comments for a file with a GET. The file id goes into the URL path, and the
 * token and page number are expanded as query parameters. A per-file cache key is also provided.
 */
package com.evravex.request.coteriesapi.files;

import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetMusicCommentsRequest extends SpringAndroidSpiceRequest<Comments> {
    private static final String CacheKey = "coteriesapi.files.%s.comments";
    protected static final String UrlRequest = "/files/%s/comments?token={token}&page={page}";

    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected MusicParam mMusic;
    private PageParam mPage;

    public GetMusicCommentsRequest(ApiUrl _api, TokenParam _param, MusicParam _music, PageParam _page) {
        super(Comments.class);
        mApi = _api;
        mParam = _param;
        mMusic = _music;
        mPage = _page;
    }

    @Override
    public Comments loadDataFromNetwork() throws Exception {
        // File id 42 gives /files/42/comments?token={token}&page={page}, leaving both braces for
        // RestTemplate.
        String url = mApi.buildUrl(String.format(UrlRequest, mMusic.getFileId()));
        RestTemplate restTemplate = getRestTemplate();

        // The token and page variables are merged into one map because getForObject takes a single
        // map for both {token} and {page}; on a duplicate key the page's value wins, since putAll
        // overwrites.
        HashMap<String, String> hashMap = mParam.getUriVariables();
        hashMap.putAll(mPage.getUriVariables());

        return restTemplate.getForObject(url, Comments.class, hashMap);
    }

    /**
     * The key holds the file id but not the page, so id 42 gives coteriesapi.files.42.comments for
     * every page.
     */
    public static String createCacheKey(MusicParam _param) {
        return String.format(CacheKey, _param.getFileId());
    }
}
