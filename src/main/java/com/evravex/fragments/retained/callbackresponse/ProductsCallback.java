/*
 * Receives loaded Products and whether the load is a refresh.
 */
package com.evravex.fragments.retained.callbackresponse;

import com.evravex.model.coteriesapi.products.Products;

public interface ProductsCallback {
    void notify(Products _products, boolean _isRefreshing);
}
