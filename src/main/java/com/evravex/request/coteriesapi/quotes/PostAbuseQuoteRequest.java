/*
 * Reports a quote by POSTing the token parameter to the abuse path for that quote, and returns the
 * server's BaseResponse. Only the quote id is kept from the QuoteParam.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostAbuseQuoteRequest extends SpringAndroidSpiceRequest<BaseResponse> {

	protected ApiUrl mApi;
	protected TokenParam mParam;
	protected String mQuoteId;

	protected static final String UrlRequest = "/quotes/abuse/%s";

	public PostAbuseQuoteRequest(ApiUrl _api, TokenParam _param, QuoteParam _quoteParam) {
		super(BaseResponse.class);
		mApi = _api;
		mParam = _param;
		// The id is read here, so a null _quoteParam throws in the constructor rather than when
		// the request runs.
		mQuoteId = _quoteParam.getQuoteId();
	}

	@Override
	public BaseResponse loadDataFromNetwork() throws Exception {
		// For quote id "7" this gives "/quotes/abuse/7".
		String url = mApi.buildUrl(String.format(UrlRequest, mQuoteId));
		RestTemplate restTemplate = getRestTemplate();
		return restTemplate.postForObject(url, mParam, BaseResponse.class);
	}
}
