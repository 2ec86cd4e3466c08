/*
 * Fetches /users/{name}/follows as Users: the username is formatted into the path, then
 * getForObject expands {token} from the token's variable map.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetUserFollowsRequest extends SpringAndroidSpiceRequest<Users> {

    private ApiUrl mApi;
    private String mUsername;
    private TokenParam mToken;

    private static final String UrlRequest = "/users/%s/follows?token={token}";
    private static final String CacheKey = "coteriesapi.users.%s.follows";

    public GetUserFollowsRequest(ApiUrl _api, String _username, TokenParam _param) {
        super(Users.class);

        mApi = _api;
        mUsername = _username;
        mToken = _param;
    }

    @Override
    public Users loadDataFromNetwork() throws Exception {
        // String.format fills only %s with the username; the {token} placeholder is left for
        // RestTemplate to fill.
        String url = mApi.buildUrl(String.format(UrlRequest, mUsername));
        RestTemplate restTemplate = getRestTemplate();

        HashMap<String, String> uriVariables = mToken.getUriVariables();
        return restTemplate.getForObject(url, Users.class, uriVariables);
    }

    public static String createCacheKey(String _username) {
        // The key holds only the username, e.g. alice gives coteriesapi.users.alice.follows, so
        // requests made with different tokens share one key.
        return String.format(CacheKey, _username);
    }
}
