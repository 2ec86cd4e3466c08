/*
 * Fetches the full file list with a GET and passes it through MusicHelper.reorderFiles together
 * with an optional array of types. Callers receive whatever that helper returns. The token may be
 * null.
 */
package com.evravex.request.coteriesapi.files;

import com.evravex.helper.MusicHelper;
import com.evravex.model.coteriesapi.files.Files;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetFilesRequest extends SpringAndroidSpiceRequest<Files> {
    private static final String CacheKey = "coteriesapi.files";
    protected static final String UrlRequest = "/files?token={token}";

    protected ApiUrl mApi;
    protected TokenParam mParam;
    /**
     * Null when the two-argument constructor is used, and handed as is to reorderFiles.
     */
    private String[] mTypeToRemove = null;
    public GetFilesRequest(ApiUrl _api, TokenParam _param) {
        super(Files.class);
        mApi = _api;
        mParam = _param;
        mTypeToRemove = null;
    }

    public GetFilesRequest(ApiUrl _api, TokenParam _param, String[] _typeToRemove) {
        super(Files.class);
        mApi = _api;
        mParam = _param;
        mTypeToRemove = _typeToRemove;
    }

    @Override
    public Files loadDataFromNetwork() throws Exception {
        // No String.format is needed because the only placeholder, {token}, is expanded by
        // RestTemplate.
        String url = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        // The list is open to a visitor, who has no token.
        if (mParam == null)
            mParam = new TokenParam("");
        Files _files = restTemplate.getForObject(url, Files.class, mParam.getUriVariables());
        // The raw response is never returned directly; callers always see the result of
        // reorderFiles.
        return MusicHelper.reorderFiles(_files, mTypeToRemove);
    }

    /**
     * Called with no arguments, String.format returns the template unchanged, so the key is always
     * coteriesapi.files and is shared by every instance whatever types it removes.
     */
    public static String createCacheKey() {
        return String.format(CacheKey);
    }
}
