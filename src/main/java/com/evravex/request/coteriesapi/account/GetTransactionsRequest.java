/*
 * Fetches the account's transactions with a GET request. The token goes into the URL's {token}
 * placeholder through RestTemplate's variable expansion. A fixed cache key is offered for callers
 * that cache the result.
 */
package com.evravex.request.coteriesapi.account;

import com.evravex.model.coteriesapi.account.Transactions;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class GetTransactionsRequest extends SpringAndroidSpiceRequest<Transactions> {
    private static final String UrlRequest = "/account/transactions?token={token}";
    private static final String CacheKey = "coteriesapi.account.transactions";
    private ApiUrl mApi;
    private TokenParam mToken;

    public GetTransactionsRequest(ApiUrl _api, TokenParam _param) {
        super(Transactions.class);
        mApi = _api;
        mToken = _param;
        // A missing token becomes an empty TokenParam, so loadDataFromNetwork can call
        // getUriVariables without a null check.
        if (mToken == null)
            mToken = new TokenParam("");
    }

    @Override
    public Transactions loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        // RestTemplate fills {token} from the map by key name, so the map must hold a token entry.
        return restTemplate.getForObject(requestUrl, Transactions.class, mToken.getUriVariables());
    }

    /**
     * The key is constant and ignores the token, so every instance of this request shares one
     * cache entry.
     */
    public static String createCacheKey() {
        return CacheKey;
    }
}
