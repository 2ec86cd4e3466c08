/*
 * Delivers Products and the update flag to a ProductsCallback. If an update is set, the inherited
 * updateResults action then runs. Unlike several sibling listeners, the constructor does not reset
 * updateResults.
 */
package com.evravex.fragments.retained.responselistener;

import com.evravex.fragments.retained.callbackresponse.ProductsCallback;
import com.evravex.model.coteriesapi.products.Products;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ProductsCacheListener extends BaseRefreshRequestListener implements RequestListener<Products> {
    ProductsCallback mCallback;

    public ProductsCacheListener(ProductsCallback _callback) {
        mCallback = _callback;
    }

    @Override
    public void onRequestFailure(SpiceException _spiceException) {

    }

    @Override
    public void onRequestSuccess(Products _products) {

        boolean isUpdate = this.isUpdateSet();
        if (_products != null && mCallback != null) {
            mCallback.notify(_products, isUpdate);
        }
        // Depends only on isUpdate, so it runs even when the response or the callback was null and
        // nothing was notified.
        if (isUpdate)
            this.updateResults.exec();
    }
}
