/*
 * Records a purchase by POSTing one flat object built from the session token and the transaction's
 * receipt, product name and market. The server's reply is read back as a Transaction. The body
 * object is assembled only when the request runs, so both params are read at that point.
 */
package com.evravex.request.coteriesapi.account;

import com.evravex.model.coteriesapi.account.Transaction;
import com.evravex.request.ApiUrl;
import com.evravex.request.coteriesapi.requestparameter.TokenParam;
import com.evravex.request.coteriesapi.requestparameter.TransactionParam;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.web.client.RestTemplate;

public class PostTransactionRequest extends SpringAndroidSpiceRequest<Transaction> {
    protected static final String UrlRequest = "/account/transactions";
    protected ApiUrl mApi;
    protected TokenParam mParam;
    private TransactionParam mTransactionParam;

    public PostTransactionRequest(ApiUrl _api, TokenParam _param, TransactionParam transactionParam) {
        super(Transaction.class);
        mApi = _api;
        mParam = _param;
        mTransactionParam = transactionParam;
    }

    @Override
    public Transaction loadDataFromNetwork() throws Exception {
        String requestUrl = mApi.buildUrl(UrlRequest);
        RestTemplate restTemplate = getRestTemplate();
        // The token and the three transaction fields are copied into a single body object, so the
        // server receives them side by side rather than as nested objects. Both mParam and
        // mTransactionParam must be non-null here.
        ProductPostParams productPostParams = new ProductPostParams(mParam.getToken(), mTransactionParam.getReceipt(), mTransactionParam.getProductName(), mTransactionParam.getMarket());
        return restTemplate.postForObject(requestUrl, productPostParams, Transaction.class);
    }

    /**
     * A bean-based serializer reads these getters, not the fields, so the getter names set the
     * body keys. For example, getProduct_name yields product_name.
     */
    private class ProductPostParams {
        private final String token;

        private final String receipt;
        private final String product_name;
        private final String market;


        private ProductPostParams(String token, String receipt, String product_name, String market) {
            this.token = token;
            this.receipt = receipt;
            this.product_name = product_name;
            this.market = market;
        }

        /**
         * Each getter returns the value fixed in the constructor; the fields are final, so the
         * body cannot change after it is built.
         */
        public String getToken() {
            return token;
        }

        public String getReceipt() {
            return receipt;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getMarket() {
            return market;
        }
    }
}
