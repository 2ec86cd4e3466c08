/*
 * Likes or unlikes an event. The static factory picks a POST subclass when getLikes is true and a
 * DELETE subclass otherwise. loadDataFromNetwork builds the event's likes URL and hands it, with
 * the template, to the subclass's doRequest. Both subclasses are private, so the factory is the
 * only way from outside to get a concrete request.
 */
package com.evravex.request.coteriesapi.events;

import com.evravex.libararyextras.DeleteRequestFactory;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public abstract class AbstractEventsLikeRequest extends SpringAndroidSpiceRequest<BaseResponse> {
    protected static final String UrlRequest = "/events/%s/likes";
    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected EventLikeParam mLikes;

    public static AbstractEventsLikeRequest generateLikesRequest(ApiUrl _api, TokenParam _param, EventLikeParam _likes) {
        // A true getLikes selects POST and a false one selects DELETE. _likes must be non-null, or
        // this line throws before either branch.
        return _likes.getLikes() ? new PostLikesRequest(_api, _param, _likes) : new DeleteLikesRequest(_api, _param, _likes);
    }

    public AbstractEventsLikeRequest(ApiUrl _api, TokenParam _param, EventLikeParam _likes) {
        super(BaseResponse.class);
        mApi = _api;
        mParam = _param;
        mLikes = _likes;
    }

    @Override
    public BaseResponse loadDataFromNetwork() throws Exception {
        // The event id fills the path's %s; the token never enters the URL and travels only in the
        // body.
        String requestUrl = mApi.buildUrl(String.format(UrlRequest, mLikes.getEventId()));
        RestTemplate restTemplate = getRestTemplate();

        return doRequest(requestUrl, restTemplate);
    }

    /**
     * Subclasses choose the HTTP method and return the parsed BaseResponse for the given URL.
     */
    protected abstract BaseResponse doRequest(String url, RestTemplate restTemplate);

    private static class DeleteLikesRequest extends AbstractEventsLikeRequest {
        public DeleteLikesRequest(ApiUrl api, TokenParam param, EventLikeParam likes) {
            super(api, param, likes);
        }

        @Override
        protected BaseResponse doRequest(String url, RestTemplate restTemplate) {
            // The template's request factory is replaced before the exchange, and the template
            // keeps that factory afterwards.
            restTemplate.setRequestFactory(new DeleteRequestFactory());
            // exchange is used because RestTemplate's delete method takes no body, and the token
            // has to go out as the request entity.
            return restTemplate.exchange(url, HttpMethod.DELETE, new HttpEntity<Object>(mParam), BaseResponse.class).getBody();
        }
    }

    private static class PostLikesRequest extends AbstractEventsLikeRequest {
        public PostLikesRequest(ApiUrl api, TokenParam param, EventLikeParam likes) {
            super(api, param, likes);
        }

        @Override
        protected BaseResponse doRequest(String url, RestTemplate restTemplate) {
            // The token object is the entire POST body; the event id reaches the server only
            // through the path.
            return restTemplate.postForObject(url, mParam, BaseResponse.class);
        }
    }
}
