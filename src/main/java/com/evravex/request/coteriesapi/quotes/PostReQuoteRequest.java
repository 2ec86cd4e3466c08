/*
 * Re-quotes an existing quote by POSTing the token parameter to the re-quote path for that quote,
 * and reads the reply as a ReQuoteResponse. The quote id is taken from the QuoteParam when the
 * request is built.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.quotes.ReQuoteResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostReQuoteRequest extends SpringAndroidSpiceRequest<ReQuoteResponse> {

	protected ApiUrl mApi;
	protected TokenParam mParam;
	protected String mQuoteId;

	protected static final String UrlRequest = "/quotes/%s/re-quote";

	public PostReQuoteRequest(ApiUrl _api, TokenParam _param, QuoteParam _quoteParam) {
		super(ReQuoteResponse.class);
		mApi = _api;
		mParam = _param;
		mQuoteId = _quoteParam.getQuoteId();
	}

	@Override
	public ReQuoteResponse loadDataFromNetwork() throws Exception {
		// For quote id "3" this gives "/quotes/3/re-quote".
		String url = mApi.buildUrl(String.format(UrlRequest, mQuoteId));
		RestTemplate restTemplate = getRestTemplate();
		// The TokenParam object itself is sent as the POST body.
		return restTemplate.postForObject(url, mParam, ReQuoteResponse.class);
	}
}
