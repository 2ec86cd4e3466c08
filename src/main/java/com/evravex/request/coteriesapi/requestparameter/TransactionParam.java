/*
 * Holds a transaction's id, receipt, product name and market as strings, and each getter returns
 * its value unchanged.
 */
package com.evravex.request.coteriesapi.requestparameter;

public class TransactionParam {
    private final String id, receipt, productName;
    private String market;

    public TransactionParam(String id, String receipt, String productName, String market) {
        this.id = id;
        this.receipt = receipt;
        this.productName = productName;
        this.market = market;
    }

    public String getId() {
        return id;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getProductName() {
        return productName;
    }

    public String getMarket() {
        return market;
    }
}
