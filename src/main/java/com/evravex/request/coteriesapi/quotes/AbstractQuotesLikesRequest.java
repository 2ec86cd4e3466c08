/*
 * Sets or clears the current user's like on a quote through one of two private subclasses picked
 * by generateLikesRequest. Both share the constructor, the fields and loadDataFromNetwork, which
 * builds the likes URL for the quote and passes it with the template to doRequest. Only the HTTP
 * method differs between them, and the token parameter is sent as the request body in both.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.libararyextras.DeleteRequestFactory;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public abstract class AbstractQuotesLikesRequest extends SpringAndroidSpiceRequest<BaseResponse> {

	/**
	 * When getLikes() is true the result sends a POST, otherwise a DELETE, so callers never choose
	 * a subclass themselves.
	 */
	public static AbstractQuotesLikesRequest generateLikesRequest(ApiUrl _api, TokenParam _param, QuoteLikesParam _likes) {
		return _likes.getLikes() ? new PostLikesRequest(_api, _param, _likes) : new DeleteLikesRequest(_api, _param, _likes);
	}

	protected ApiUrl mApi;
	protected TokenParam mParam;
	protected QuoteLikesParam mLikes;
	
	/**
	 * The %s takes the quote id; for id "12" the path is "/quotes/12/likes" before buildUrl is
	 * applied to it.
	 */
	protected static final String UrlRequest = "/quotes/%s/likes";
	
	public AbstractQuotesLikesRequest(ApiUrl _api, TokenParam _param, QuoteLikesParam _likes) {
		super(BaseResponse.class);
		mApi = _api;
		mParam = _param;
		mLikes = _likes;
	}

	@Override
	public BaseResponse loadDataFromNetwork() throws Exception {
		String url = mApi.buildUrl(String.format(UrlRequest, mLikes.getQuoteId()));
		RestTemplate restTemplate = getRestTemplate();
		return doRequest(url, restTemplate);
	}

	/**
	 * Subclasses send the call with their own HTTP method to the URL that is already built, and
	 * what they return becomes the result of the request.
	 */
	protected abstract BaseResponse doRequest(String _url, RestTemplate _template);
	
	private static class PostLikesRequest extends AbstractQuotesLikesRequest {

		public PostLikesRequest(ApiUrl _api, TokenParam _param, QuoteLikesParam _likes) {
			super(_api, _param, _likes);
		}

		@Override
		protected BaseResponse doRequest(String _url, RestTemplate _template) {
			return _template.postForObject(_url, mParam, BaseResponse.class);
		}
	}
	
	private static class DeleteLikesRequest extends AbstractQuotesLikesRequest {

		public DeleteLikesRequest(ApiUrl _api, TokenParam _param, QuoteLikesParam _likes) {
			super(_api, _param, _likes);
		}

		@Override
		protected BaseResponse doRequest(String _url, RestTemplate _template) {
			// The factory is put on the template before the exchange, so this DELETE, which
			// carries mParam as its body, is sent through it.
			_template.setRequestFactory(new DeleteRequestFactory());
			return _template.exchange(_url, HttpMethod.DELETE, new HttpEntity<>(mParam), BaseResponse.class).getBody();
		}
	}
}
