/*
 * Logs in by POSTing the LoginParam object as the request body to the login path and returning the
 * parsed LoginResponse. No token is sent separately, and no cache key is offered.
 */
package com.evravex.request.coteriesapi.account;

import com.evravex.model.coteriesapi.account.LoginResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.LoginParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostLoginRequest extends SpringAndroidSpiceRequest<LoginResponse> {
    private static final String UrlRequest = "/account/login";
    private ApiUrl mApi;
    private LoginParam mParam;

    public PostLoginRequest(ApiUrl _api, LoginParam _param) {
        super(LoginResponse.class);
        mApi = _api;
        mParam = _param;
    }

    @Override
    public LoginResponse loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        // Only the path is built here; every credential travels inside the serialized LoginParam
        // body.
        return restTemplate.postForObject(requestUrl, mParam, LoginResponse.class);
    }
}
