/*
 * Follows or unfollows a user with a POST whose body is the token parameter, returning a
 * BaseResponse; the FollowParam chooses both the target username and the direction.
 */
package com.evravex.request.coteriesapi.users;

import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.FollowParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostFollowRequest extends SpringAndroidSpiceRequest<BaseResponse> {

    private ApiUrl mApi;
    private TokenParam mParam;
    private FollowParam mFollow;

    private static final String UrlRequest = "/users/%s/%sfollow";

    public PostFollowRequest(ApiUrl _api, TokenParam _param, FollowParam _follow) {
        super(BaseResponse.class);

        mApi = _api;
        mParam = _param;
        mFollow = _follow;
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        // The second %s is empty when getFollow is true and un when false, e.g. alice gives
        // /users/alice/follow or /users/alice/unfollow.
        String url = mApi.buildUrl(String.format(UrlRequest, mFollow.getUsername(), (mFollow.getFollow() ? "" : "un")));
        RestTemplate restTemplate = getRestTemplate();

        // postForObject converts mParam into the request body with the template's message
        // converters.
        return restTemplate.postForObject(url, mParam, BaseResponse.class);
    }
}
