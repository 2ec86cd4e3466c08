/*
 * Fetches one page of the /users/{name}/followed_by list as Users: the username is put into the
 * path with String.format before ApiUrl builds the URL, and the token and page values are merged
 * into one map that getForObject expands into {token} and {page}.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetUserFollowedByRequest extends SpringAndroidSpiceRequest<Users> {

    private ApiUrl mApi;
    private String mUsername;
    private final PageParam mPage;
    private TokenParam mToken;

    private static final String UrlRequest = "/users/%s/followed_by?token={token}&page={page}";
    private static final String CacheKey = "coteriesapi.users.%s.followed_by.page%s";

    public GetUserFollowedByRequest(ApiUrl _api, String _username, TokenParam _token) {
        // Without a page, a default-constructed PageParam is used.
        this(_api, _username, new PageParam(), _token);
    }

    public GetUserFollowedByRequest(ApiUrl _api, String _username, PageParam _page, TokenParam _token) {
        super(Users.class);

        mApi = _api;
        mUsername = _username;
        mToken = _token;
        mPage = _page;
    }

    @Override
    public Users loadDataFromNetwork() throws Exception {
        // Only %s takes the username, and {token} and {page} pass through String.format untouched
        // because braces are not format syntax, e.g. alice gives
        // /users/alice/followed_by?token={token}&page={page}.
        String url = mApi.buildUrl(String.format(UrlRequest, mUsername));
        RestTemplate restTemplate = getRestTemplate();

        HashMap<String, String> uriVariables = mToken.getUriVariables();
        uriVariables.putAll(mPage.getUriVariables());

        return restTemplate.getForObject(url, Users.class, uriVariables);
    }

    public static String createCacheKey(String _username) {
        // Uses page 0, e.g. alice gives coteriesapi.users.alice.followed_by.page0.
        return String.format(CacheKey, _username, 0);
    }

    public static String createCacheKey(String _username, PageParam _page) {
        // The %s renders the PageParam through its toString.
        return String.format(CacheKey, _username, _page);
    }
}
