/*
 * Fetches popular quotes with a GET that supplies the token as a URI variable, and offers static
 * cache keys that keep requests with and without a token apart. Both constructors leave mToken
 * non-null, so loadDataFromNetwork can always ask it for URI variables.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetPopularRequest extends SpringAndroidSpiceRequest<QuotesResponse> {

	private ApiUrl mApi;
	private TokenParam mToken;

	private static final String CacheKey = "coteriesapi.quotes.popular";
	private static final String UrlRequest = "/quotes/popular?token={token}";

	/**
	 * Gives "coteriesapi.quotes.popular" for null and "coteriesapi.quotes.popular.token"
	 * otherwise; the token value itself never enters the key.
	 */
	public static String createCacheKey(TokenParam _param) {
		String cacheKey = createCacheKey();
		if (_param != null) {
			cacheKey += ".token";
		}
		return cacheKey;
	}

	public static String createCacheKey() {
		return CacheKey;
	}

	public GetPopularRequest(ApiUrl _api) {
		super(QuotesResponse.class);
		mApi = _api;
		// The constructor without a token still sets mToken, so loadDataFromNetwork has a
		// TokenParam to read.
		mToken = new TokenParam("");
	}
	
	public GetPopularRequest(ApiUrl _api, TokenParam _param) {
		super(QuotesResponse.class);
		mApi = _api;
		mToken = _param;
		// A null argument is replaced the same way as in the constructor without a token, so later
		// calls never dereference null.
		if(mToken == null) {
			mToken = new TokenParam("");
		}
	}

	@Override
	public QuotesResponse loadDataFromNetwork() throws Exception {
		String url = mApi.buildUrl(UrlRequest);
		RestTemplate restTemplate = getRestTemplate();
		// RestTemplate fills the {token} placeholder from the map returned by getUriVariables.
		return restTemplate.getForObject(url, QuotesResponse.class, mToken.getUriVariables());
	}

}
