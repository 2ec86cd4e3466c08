/*
 * Registers a new account by POSTing the RegisterParam object as the request body to the
 * account-creation path and returning the parsed RegisterResponse. No cache key is offered, so the
 * caller decides about caching.
 */
package com.evravex.request.coteriesapi.account;

import com.evravex.model.coteriesapi.account.RegisterResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.RegisterParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostCreateAccountRequest extends SpringAndroidSpiceRequest<RegisterResponse> {
    private static final String UrlRequest = "/account/create";
    private ApiUrl mApi;
    private RegisterParam mParam;

    public PostCreateAccountRequest(ApiUrl _api, RegisterParam _param) {
        super(RegisterResponse.class);
        mApi = _api;
        mParam = _param;
    }

    @Override
    public RegisterResponse loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        // The whole RegisterParam is serialized as the body by the template's message converters,
        // and the reply is read as RegisterResponse.
        return restTemplate.postForObject(requestUrl, mParam, RegisterResponse.class);
    }
}
