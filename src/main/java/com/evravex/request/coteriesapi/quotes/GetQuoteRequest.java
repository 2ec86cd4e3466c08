/*
 * Fetches one quote by id with a GET that passes the token as a URI variable, and builds a cache
 * key for each quote. A null token is replaced at construction, so loadDataFromNetwork never
 * dereferences null.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetQuoteRequest extends SpringAndroidSpiceRequest<QuoteResponse> {

	private ApiUrl mApi;
	private TokenParam mToken;
	private QuoteParam mQuoteParam;

	private static final String CacheKey = "coteriesapi.quotes.%s";
	private static final String UrlRequest = "/quotes/%s?token={token}";

	/**
	 * For quote id "42" this gives "coteriesapi.quotes.42"; the token plays no part in the key.
	 */
	public static String createCacheKey(QuoteParam _param) {
		return String.format(CacheKey, _param.getQuoteId());
	}

	public GetQuoteRequest(ApiUrl _api, TokenParam _param, QuoteParam _quoteParam) {
		super(QuoteResponse.class);
		mApi = _api;
		mToken = _param;
		mQuoteParam = _quoteParam;
		if(mToken == null) {
			mToken = new TokenParam("");
		}
	}

	@Override
	public QuoteResponse loadDataFromNetwork() throws Exception {
		// The %s takes the quote id, while {token} is left for RestTemplate to fill from mToken's
		// variables.
		String url = mApi.buildUrl(String.format(UrlRequest, mQuoteParam.getQuoteId()));
		RestTemplate restTemplate = getRestTemplate();
		return restTemplate.getForObject(url, QuoteResponse.class, mToken.getUriVariables());
	}


}
