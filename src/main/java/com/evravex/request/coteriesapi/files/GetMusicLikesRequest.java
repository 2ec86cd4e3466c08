/*
 * Fetches one page of the users who liked a file as a Users result. It builds the URL from the
 * file id and expands the token and page as query parameters. It follows the same steps as the
 * comments request, with only the path and result type changed.
 */
package com.evravex.request.coteriesapi.files;

import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetMusicLikesRequest extends SpringAndroidSpiceRequest<Users> {
    private static final String CacheKey = "coteriesapi.files.%s.likes";
    protected static final String UrlRequest = "/files/%s/likes?token={token}&page={page}";

    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected MusicParam mMusic;
    private PageParam mPage;

    public GetMusicLikesRequest(ApiUrl _api, TokenParam _param, MusicParam _music, PageParam _page) {

        super(Users.class);
        mApi = _api;
        mParam = _param;
        mMusic = _music;
        mPage = _page;
    }

    @Override
    public Users loadDataFromNetwork() throws Exception {
        // File id 42 gives /files/42/likes?token={token}&page={page}, the same path the like and
        // unlike requests use, here read with GET.
        String url = mApi.buildUrl(String.format(UrlRequest, mMusic.getFileId()));
        RestTemplate restTemplate = getRestTemplate();

        // One map must carry both {token} and {page}, and putAll lets page values overwrite any
        // same-named token entry.
        HashMap<String, String> hashMap = mParam.getUriVariables();
        hashMap.putAll(mPage.getUriVariables());

        return restTemplate.getForObject(url, Users.class, hashMap);
    }

    /**
     * The page is not part of the key, so id 42 maps every page to coteriesapi.files.42.likes.
     */
    public static String createCacheKey(MusicParam _param) {
        return String.format(CacheKey, _param.getFileId());
    }
}
