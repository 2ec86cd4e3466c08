/*
 * Deletes one quote by sending a DELETE to the quote's path with the token parameter as its body,
 * and returns the server's BaseResponse. The token and quote id are kept from construction and
 * read only in loadDataFromNetwork.
 */
package com.evravex.request.coteriesapi.quotes;

import com.evravex.libararyextras.DeleteRequestFactory;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public class DeleteQuoteRequest extends SpringAndroidSpiceRequest<BaseResponse> {

	protected ApiUrl mApi;
	protected TokenParam mParam;
	protected QuoteParam mQuoteParam;
	
	protected static final String UrlRequest = "/quotes/%s";

	public DeleteQuoteRequest(ApiUrl _api, TokenParam _param, QuoteParam quoteParam) {
		super(BaseResponse.class);
		mApi = _api;
		mParam = _param;
		mQuoteParam = quoteParam;
	}

	@Override
	public BaseResponse loadDataFromNetwork() throws Exception {
		// A quote id of "9" gives "/quotes/9" before buildUrl is applied to it.
		String url = mApi.buildUrl(String.format(UrlRequest, mQuoteParam.getQuoteId()));
		RestTemplate restTemplate = getRestTemplate();
		// As in the other delete requests, the factory goes on the template before exchange sends
		// the DELETE that has a body, and getBody() takes the result out of the ResponseEntity.
		restTemplate.setRequestFactory(new DeleteRequestFactory());
		return restTemplate.exchange(url, HttpMethod.DELETE, new HttpEntity<TokenParam>(mParam), BaseResponse.class).getBody();
	}

}
