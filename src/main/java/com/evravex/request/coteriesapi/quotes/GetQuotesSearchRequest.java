/*
 * Searches quotes by a free-text query. The token's URI variables, plus the query under the key
 * "q", fill the URL template. The cache key holds the raw query, so each different search is
 * cached separately.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public class GetQuotesSearchRequest extends SpringAndroidSpiceRequest<QuotesResponse> {

	private ApiUrl mApi;
	private TokenParam mToken;
	private String mQuery;

	private static final String CacheKey = "coteriesapi.quotes.search";
	private static final String QUERY_PARAM = "q";
	/**
	 * The concatenation gives "/quotes/search?token={token}&q={q}", so QUERY_PARAM names both the
	 * query-string key and the placeholder the map must supply.
	 */
	private static final String UrlRequest = "/quotes/search?token={token}&"+QUERY_PARAM+"={"+QUERY_PARAM+"}";

	/**
	 * For query "love" this gives "coteriesapi.quotes.search.love", and for null just
	 * "coteriesapi.quotes.search".
	 */
	public static String createCacheKey(String _query) {
		String cacheKey = createCacheKey();
		if (_query != null) {
			cacheKey += "." + _query;
		}
		return cacheKey;
	}

	private static String createCacheKey() {
		return CacheKey;
	}

	public GetQuotesSearchRequest(ApiUrl _api, TokenParam _param, String _query) {
		super(QuotesResponse.class);
		mApi = _api;
		mToken = _param;
		mQuery = _query;
		if(mToken == null) {
			mToken = new TokenParam("");
		}
	}

	@Override
	public QuotesResponse loadDataFromNetwork() throws Exception {
		String url = mApi.buildUrl(UrlRequest);
		RestTemplate restTemplate = getRestTemplate();
		HashMap<String, String> uriVariables = mToken.getUriVariables();
		// The query goes in as a URI variable instead of being joined into the URL, so
		// RestTemplate's template expansion inserts it.
		uriVariables.put(QUERY_PARAM, mQuery);
		return restTemplate.getForObject(url, QuotesResponse.class, uriVariables);
	}

}
