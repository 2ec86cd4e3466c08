/*
 * Creates a product by posting the token, a name and a duration to /products, and returns the
 * Product the server answers with. The values from ProductParam are copied into a private
 * ProductPostParams object that serves as the request body. The class is marked deprecated.
 */
package com.evravex.request.coteriesapi.products;

import com.evravex.model.coteriesapi.products.Product;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.ProductParam;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

@Deprecated
public class PostProductRequest extends SpringAndroidSpiceRequest<Product> {
    protected static final String UrlRequest = "/products";

    protected ApiUrl mApi;
    protected TokenParam mParam;
    private ProductParam mProductParam;

    public PostProductRequest(ApiUrl _api, TokenParam _param, ProductParam _productParam) {
        super(Product.class);
        mApi = _api;
        mParam = _param;
        mProductParam = _productParam;
    }

    @Override
    public Product loadDataFromNetwork() throws Exception {
        String url = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        // The token is read from TokenParam, and the name and duration from ProductParam, when the
        // request runs rather than at construction.
        return restTemplate.postForObject(url, new ProductPostParams(mParam.getToken(), mProductParam.getName(), mProductParam.getDuration()), Product.class);
    }

    /**
     * A non-static inner class, so each instance is tied to its enclosing request. Its fields and
     * getters are what the template's message converter has to work with when it writes the body.
     */
    private class ProductPostParams {
        String token;
        private final String name;
        private final int duration;

        public ProductPostParams(final String _token, final String _name, final int _duration) {
            token = _token;
            name = _name;
            duration = _duration;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public int getDuration() {
            return duration;
        }
    }
}
