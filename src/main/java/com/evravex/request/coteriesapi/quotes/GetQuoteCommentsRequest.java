/*
 * Loads one page of comments on a quote. The URL is built in two passes: String.format puts the
 * quote id into the path, then RestTemplate fills {token} and {page} from a map that merges the
 * token and page parameters. The cache key depends only on the quote id, so different pages and
 * tokens share one key.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetQuoteCommentsRequest extends SpringAndroidSpiceRequest<Comments> {

	private PageParam mPage;
	protected QuoteParam mQuote;

	protected ApiUrl mApi;
	protected TokenParam mParam; 
	private static final String CacheKey = "coteriesapi.quotes.%s.comments";
	
	protected static final String UrlRequest = "/quotes/%s/comments?token={token}&page={page}";
	
	/**
	 * For quote id "42" this gives "coteriesapi.quotes.42.comments".
	 */
	public static String createCacheKey(QuoteParam _param) {
		return String.format(CacheKey, _param.getQuoteId());
	}

	public GetQuoteCommentsRequest(ApiUrl _api, TokenParam _param, QuoteParam _quote, PageParam _page) {
		super(Comments.class);
		mApi = _api;
		mParam = _param;
		mQuote = _quote;
		mPage = _page;
	}

	@Override
	public Comments loadDataFromNetwork() throws Exception {
		// For quote id "42" this gives "/quotes/42/comments?token={token}&page={page}";
		// String.format leaves the braces alone because they are not format specifiers.
		String url = mApi.buildUrl(String.format(UrlRequest, mQuote.getQuoteId()));
		RestTemplate restTemplate = getRestTemplate();
		HashMap<String, String> uriVariables = mParam.getUriVariables();
		// The page entries are added to the map that the token parameter returned, and both
		// {token} and {page} must be in it for the expansion to succeed.
		uriVariables.putAll(mPage.getUriVariables());
		return restTemplate.getForObject(url, Comments.class, uriVariables);
	}

}
