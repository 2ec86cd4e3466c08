package com.evravex.util;

/**
 * Stand-in for the store's details of a product (SKU), as the billing stand-in IabHelper answers
 * them: the SKU and its price.
 */
public class SkuDetails {
	String mSku;
	String mPrice;

	SkuDetails(String sku, String price) {
		mSku = sku;
		mPrice = price;
	}

	public String getSku() { return mSku; }
	public String getPrice() { return mPrice; }
}
