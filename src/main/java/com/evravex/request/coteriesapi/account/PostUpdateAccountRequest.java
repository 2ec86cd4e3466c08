package com.evravex.request.coteriesapi.account;

import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.evravex.request.coteriesapi.requestparameter.UpdateProfilParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

/**
 * Updates the user's profile by POSTing one map that merges the profile fields with the token
 * entries. The server's reply is read as UserProfileInfos.
 */
public class PostUpdateAccountRequest extends SpringAndroidSpiceRequest<UserProfileInfos> {
    private static final String UrlRequest = "/account/update_profile";
    private ApiUrl mApi;
    private UpdateProfilParam mParam;
    private TokenParam mToken;

    public PostUpdateAccountRequest(ApiUrl _api, UpdateProfilParam _param, TokenParam _token) {
        super(UserProfileInfos.class);
        mApi = _api;
        mParam = _param;
        mToken = _token;
    }

    @Override
    public UserProfileInfos loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        HashMap<String, String> token = mToken.getUriVariables();
        // putAll below writes into the map returned by getUriParams, so that map must be mutable.
        Map<String, String> postParams = mParam.getUriParams();
        // The token entries are added after the profile fields, so on a key clash the token map's
        // value wins.
        postParams.putAll(token);
        // The merged map is sent as the body; nothing goes into the URL.
        return restTemplate.postForObject(requestUrl, postParams, UserProfileInfos.class);
    }
}
