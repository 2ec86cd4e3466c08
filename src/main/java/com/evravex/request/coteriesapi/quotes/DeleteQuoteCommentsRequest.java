/*
 * Deletes a quote comment with an HTTP DELETE whose body is the token parameter, and reads the
 * server's reply as a Comment. The inputs are kept from construction and used only when
 * loadDataFromNetwork runs.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.libararyextras.DeleteRequestFactory;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public class DeleteQuoteCommentsRequest extends SpringAndroidSpiceRequest<Comment> {

	protected ApiUrl mApi;
	protected TokenParam mParam;
	protected QuoteCommentParam mCommentParam;
	
	protected static final String UrlRequest = "/quotes/%s/comments";

	public DeleteQuoteCommentsRequest(ApiUrl _api, TokenParam _param, QuoteCommentParam _commentParam) {
		super(Comment.class);
		mApi = _api;
		mParam = _param;
		mCommentParam = _commentParam;
	}

	@Override
	public Comment loadDataFromNetwork() throws Exception {
		// The comment id fills the single %s slot; for comment id "5" the path becomes
		// "/quotes/5/comments".
		String url = mApi.buildUrl(String.format(UrlRequest, mCommentParam.getCommentId()));
		RestTemplate restTemplate = getRestTemplate();
		// Set before the exchange so the DELETE, which carries a token body, is sent through this
		// factory; getBody() then takes the Comment out of the ResponseEntity.
		restTemplate.setRequestFactory(new DeleteRequestFactory());
		return restTemplate.exchange(url, HttpMethod.DELETE, new HttpEntity<TokenParam>(mParam), Comment.class).getBody();
	}

}
