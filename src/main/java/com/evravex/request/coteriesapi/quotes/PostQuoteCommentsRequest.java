/*
 * Adds a comment to a quote with a POST whose body pairs the token string with the comment text.
 * The two constructors take different parameter types but reduce both to the same quote id and
 * comment string, so loadDataFromNetwork works the same whichever one was used. The reply is read
 * as a Comment.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.CommentPostParams;
import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateCommentParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostQuoteCommentsRequest extends SpringAndroidSpiceRequest<Comment> {

	protected ApiUrl mApi;
	protected TokenParam mParam;
	protected String mQuoteId;
	protected String mComment;

	protected static final String UrlRequest = "/quotes/%s/comments";

	public PostQuoteCommentsRequest(ApiUrl _api, TokenParam _param, QuoteCommentParam _commentParam) {
		super(Comment.class);
		mApi = _api;
		mParam = _param;
		mQuoteId = _commentParam.getQuoteId();
		mComment = _commentParam.getComment();
	}
	
	/**
	 * Takes the same two values from a QuoteUpdateCommentParam, and the request still POSTs to the
	 * same comments path.
	 */
	public PostQuoteCommentsRequest(ApiUrl _api, TokenParam _param, QuoteUpdateCommentParam _commentParam) {
		super(Comment.class);
		mApi = _api;
		mParam = _param;
		mQuoteId = _commentParam.getQuoteId();
		mComment = _commentParam.getComment();
	}

	@Override
	public Comment loadDataFromNetwork() throws Exception {
		String url = mApi.buildUrl(String.format(UrlRequest, mQuoteId));
		RestTemplate restTemplate = getRestTemplate();
		// Only the token's string value is sent, wrapped with the comment in a CommentPostParams;
		// the TokenParam object itself is not the body here.
		return restTemplate.postForObject(url, new CommentPostParams(mParam.getToken(), mComment),Comment.class);
	}
}
