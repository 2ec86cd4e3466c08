/*
 * Posts quote text together with an image to "/quotes/update" and reads the reply as a
 * QuoteResponse. loadDataFromNetwork builds a PostQuoteUpdateParams body from the token, the image
 * path and the quote text. That inner class reads the image file, compresses it again as JPEG and
 * keeps it as Base64 text.
 */
package com.evravex.request.coteriesapi.quotes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.io.ByteArrayOutputStream;

import org.springframework.web.client.RestTemplate;

public class PostQuoteUpdateRequest extends SpringAndroidSpiceRequest<QuoteResponse> {

	protected ApiUrl mApi;
	protected TokenParam mParam;
	protected QuoteUpdateParam quoteUpdateParam;

	protected static final String UrlRequest = "/quotes/update";

	public PostQuoteUpdateRequest(ApiUrl _api, TokenParam _param, QuoteUpdateParam _updateParam) {
		super(QuoteResponse.class);
		mApi = _api;
		mParam = _param;
		quoteUpdateParam = _updateParam;
	}

	@Override
	public QuoteResponse loadDataFromNetwork() throws Exception {
		// With no arguments String.format returns the constant unchanged, because it holds no %
		// specifiers.
		String url = mApi.buildUrl(String.format(UrlRequest));
		RestTemplate restTemplate = getRestTemplate();
		// The body is built here, so reading the file and encoding the image happen when the
		// request runs, not when it is created.
		return restTemplate.postForObject(url,new PostQuoteUpdateParams(mParam.getToken(), quoteUpdateParam.getMediaUrl(), quoteUpdateParam.getQuote()),QuoteResponse.class);
	}

	/**
	 * Holds the values of the POST body, which its three getters expose as token, media and quote.
	 */
	private class PostQuoteUpdateParams {
		private String mToken;
		private String mQuote;
		private String mMedia;

		private PostQuoteUpdateParams(String _token, String _mediaUrl, String _quote){
			mToken = _token;
			mQuote = _quote;

			// The image file is sent as a Base64 encoded JPEG
			Bitmap bm = BitmapFactory.decodeFile(_mediaUrl);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG setting. decodeFile returns null when the path
			// cannot be decoded, and then this call throws NullPointerException, which fails the
			// request.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// Base64.DEFAULT breaks the output into lines, so the encoded string contains newline
			// characters.
			mMedia = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		}

		public String getToken() {
			return mToken;
		}
		public String getMedia() {
			return mMedia;
		}

		public String getQuote() {
			return mQuote;
		}
	}
}
