/*
 * Asks the server for a password reset by POSTing the ResetPasswordParam object to the reset path.
 * The reply is read as a plain BaseResponse, since no richer result is expected.
 */
package com.evravex.request.coteriesapi.account;

import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.ResetPasswordParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostResetPasswordRequest extends SpringAndroidSpiceRequest<BaseResponse> {
    private static final String UrlRequest = "/account/reset_password";
    private ApiUrl mApi;
    private ResetPasswordParam mParam;

    public PostResetPasswordRequest(ApiUrl _api, ResetPasswordParam _param) {
        super(BaseResponse.class);
        mApi = _api;
        mParam = _param;
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        // The param object is the entire body; no token or URL variables take part.
        return restTemplate.postForObject(requestUrl, mParam, BaseResponse.class);
    }
}
