/*
 * Searches users by a query string and returns Users: the URL template carries fixed {token} and
 * {q} placeholders, and loadDataFromNetwork adds the query under q to the token's variable map
 * before a GET.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetUsersSearchRequest extends SpringAndroidSpiceRequest<Users> {

    private ApiUrl mApi;
    private TokenParam mToken;
    private String mQuery;

    private static final String QUERY_PARAM = "q";
    private static final String UrlRequest = "/users/search?token={token}&" + QUERY_PARAM + "={" + QUERY_PARAM + "}";
    private static final String CacheKey = "coteriesapi.users.search";

    public GetUsersSearchRequest(ApiUrl _api, TokenParam _param, String _query) {
        super(Users.class);

        mApi = _api;
        mToken = _param;
        mQuery = _query;
        // A null token becomes an empty-string token so loadDataFromNetwork can always build the
        // variable map.
        if (mToken == null)
            mToken = new TokenParam("");
    }

    @Override
    public Users loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();

        HashMap<String, String> uriVariables = mToken.getUriVariables();
        // The key must equal QUERY_PARAM, the same name used in the {q} placeholder of UrlRequest.
        uriVariables.put(QUERY_PARAM, mQuery);

        return restTemplate.getForObject(url, Users.class, uriVariables);
    }

    private static String createCacheKey() {
        return CacheKey;
    }

    public static String createCacheKey(String _query) {
        String cacheKey = createCacheKey();
        // E.g. the query cats gives coteriesapi.users.search.cats, while a null query gives the
        // bare key.
        if (_query != null)
            cacheKey += "." + _query;

        return cacheKey;
    }
}
