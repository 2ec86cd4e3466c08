/*
 * Adds a comment to an event with a POST request. The event id is placed in the path, and the body
 * is a CommentPostParams holding the token string and the comment text. The reply is read back as
 * the created Comment.
 */
package com.evravex.request.coteriesapi.events;

import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.CommentPostParams;
import com.evravex.request.coteriesapi.requestparameter.EventCommentParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostEventCommentsRequest extends SpringAndroidSpiceRequest<Comment> {
    protected static final String UrlRequest = "/events/%s/comments";
    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected EventCommentParam mCommentParam;

    public PostEventCommentsRequest(ApiUrl _api, TokenParam _param, EventCommentParam _commentParam) {
        super(Comment.class);
        mApi = _api;
        mParam = _param;
        mCommentParam = _commentParam;
    }

    @Override
    public Comment loadDataFromNetwork() throws Exception {
        // The %s slot takes the event id from the same EventCommentParam that supplies the comment
        // text.
        String requestUrl = mApi.buildUrl(String.format(UrlRequest, mCommentParam.getEventId()));
        RestTemplate restTemplate = getRestTemplate();
        // The body is rebuilt from the token's string and the comment on each call, so both params
        // must be non-null.
        return restTemplate.postForObject(requestUrl, new CommentPostParams(mParam.getToken(), mCommentParam.getComment()), Comment.class);
    }
}
