/*
 * Loads one page of the users who liked a quote and reads them as Users. String.format fills the
 * quote id into the path, then RestTemplate fills the token and page placeholders from one merged
 * map. The cache key depends on the quote id alone.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetQuoteLikesRequest extends SpringAndroidSpiceRequest<Users> {

	private PageParam mPage;
	protected QuoteParam mQuote;

	protected ApiUrl mApi;
	protected TokenParam mParam; 
	private static final String CacheKey = "coteriesapi.quotes.%s.likes";
	
	protected static final String UrlRequest = "/quotes/%s/likes?token={token}&page={page}";
	
	/**
	 * For quote id "42" this gives "coteriesapi.quotes.42.likes"; the page and the token do not
	 * affect the key.
	 */
	public static String createCacheKey(QuoteParam _param) {
		return String.format(CacheKey, _param.getQuoteId());
	}

	public GetQuoteLikesRequest(ApiUrl _api, TokenParam _param, QuoteParam _quote, PageParam _page) {
		super(Users.class);
		mApi = _api;
		mParam = _param;
		mQuote = _quote;
		mPage = _page;
	}

	@Override
	public Users loadDataFromNetwork() throws Exception {
		// For id "42" this gives "/quotes/42/likes?token={token}&page={page}", and the
		// placeholders are left for RestTemplate to fill.
		String url = mApi.buildUrl(String.format(UrlRequest, mQuote.getQuoteId()));
		RestTemplate restTemplate = getRestTemplate();
		HashMap<String, String> uriVariables = mParam.getUriVariables();
		// The page variables are merged into the token's map so a single map supplies both
		// placeholders.
		uriVariables.putAll(mPage.getUriVariables());
		return restTemplate.getForObject(url, Users.class, uriVariables);
	}

}
