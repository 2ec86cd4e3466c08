/*
 * Fetches the product list with a GET that carries the token as a URI variable, and gives callers
 * one fixed cache key.
 */
package com.evravex.request.coteriesapi.products;

import com.evravex.model.coteriesapi.products.Products;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetProductsRequest extends SpringAndroidSpiceRequest<Products> {
    private static final String CacheKey = "coteriesapi.products";
    private static final String UrlRequest = "/products?token={token}";

    private ApiUrl mApi;
    private TokenParam mToken;

    public GetProductsRequest(ApiUrl _api, TokenParam _param) {
        super(Products.class);
        mApi = _api;
        mToken = _param;
        // A null token is replaced at construction, so loadDataFromNetwork can always fill {token}
        // from getUriVariables.
        if (mToken == null) {
            mToken = new TokenParam("");
        }
    }

    @Override
    public Products loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        return restTemplate.getForObject(url, Products.class, mToken.getUriVariables());
    }

    /**
     * Returns the constant itself, which has no placeholder, so every instance shares one key.
     */
    public static String createCacheKey() {
        return CacheKey;
    }
}
