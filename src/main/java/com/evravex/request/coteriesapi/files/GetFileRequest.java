/*
 * Fetches a single file by id with a GET that carries the token as a URI variable, and provides a
 * cache key scoped to that file id.
 */
package com.evravex.request.coteriesapi.files;

import com.evravex.model.coteriesapi.files.File;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetFileRequest extends SpringAndroidSpiceRequest<File> {
    private static final String CacheKey = "coteriesapi.files.%s";
    private static final String UrlRequest = "/files/%s?token={token}";

    private ApiUrl mApi;
    private TokenParam mToken;
    private MusicParam mMusicParam;

    public GetFileRequest(ApiUrl _api, TokenParam _param, MusicParam _musicParam) {
        super(File.class);
        mApi = _api;
        mToken = _param;
        mMusicParam = _musicParam;
        // A null token is replaced at construction, so loadDataFromNetwork can always call
        // getUriVariables to fill {token}.
        if (mToken == null) {
            mToken = new TokenParam("");
        }
    }

    @Override
    public File loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(String.format(UrlRequest, mMusicParam.getFileId()));
        RestTemplate restTemplate = getRestTemplate();
        // The %s was already filled by String.format, and {token} is left for RestTemplate to
        // expand from the map.
        return restTemplate.getForObject(url, File.class, mToken.getUriVariables());
    }

    /**
     * Keys differ per file, so id 42 gives coteriesapi.files.42.
     */
    public static String createCacheKey(MusicParam _param) {
        return String.format(CacheKey, _param.getFileId());
    }
}
