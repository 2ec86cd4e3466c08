/*
 * Deletes an event comment with an HTTP DELETE whose body carries the token. The server's reply is
 * read as a Comment. The template's request factory is switched to DeleteRequestFactory before
 * sending.
 */
package com.evravex.request.coteriesapi.events;

import com.evravex.libararyextras.DeleteRequestFactory;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.EventCommentParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public class DeleteEventCommentsRequest extends SpringAndroidSpiceRequest<Comment> {
    protected static final String UrlRequest = "/events/%s/comments";
    protected ApiUrl mApi;
    protected TokenParam mParam;

    protected EventCommentParam mEventCommentParam;

    public DeleteEventCommentsRequest(ApiUrl _api, TokenParam _param, EventCommentParam _commentParam) {
        super(Comment.class);
        mApi = _api;
        mParam = _param;
        mEventCommentParam = _commentParam;
    }

    @Override
    public Comment loadDataFromNetwork() throws Exception {
        // The path's only %s is filled with the comment id taken from EventCommentParam.
        String requestUrl = mApi.buildUrl(String.format(UrlRequest, mEventCommentParam.getCommentId()));
        RestTemplate restTemplate = getRestTemplate();
        // The replacement factory stays on this template object after the call.
        restTemplate.setRequestFactory(new DeleteRequestFactory());
        // exchange is used because RestTemplate's delete method cannot carry a body, and the token
        // must be sent as the entity.
        return restTemplate.exchange(requestUrl, HttpMethod.DELETE, new HttpEntity<Object>(mParam), Comment.class).getBody();
    }
}
