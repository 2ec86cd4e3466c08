/*
 * Posts a new comment on a file and returns the Comment the server sends back. The constructor
 * unpacks the file id and text from MusicCommentParam. loadDataFromNetwork puts the id into the
 * path and sends the token and text together as a CommentPostParams body.
 */
package com.evravex.request.coteriesapi.files;

import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.CommentPostParams;
import com.evravex.request.coteriesapi.requestparameter.MusicCommentParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostMusicCommentsRequest extends SpringAndroidSpiceRequest<Comment> {
    protected static final String UrlRequest = "/files/%s/comments";

    protected ApiUrl mApi;
    protected TokenParam mParam;
    protected String mFileId;
    protected String mComment;

    public PostMusicCommentsRequest(ApiUrl _api, TokenParam _param, MusicCommentParam _commentParam) {
        super(Comment.class);
        mApi = _api;
        mParam = _param;
        // The id and text are read once here, not when the request runs.
        mFileId = _commentParam.getFileId();
        mComment = _commentParam.getComment();
    }

    @Override
    public Comment loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(String.format(UrlRequest, mFileId));
        RestTemplate restTemplate = getRestTemplate();

        // The token goes in the body, not the URL, so the URL template has no braces for
        // RestTemplate to expand.
        return restTemplate.postForObject(url, new CommentPostParams(mParam.getToken(), mComment), Comment.class);
    }
}
