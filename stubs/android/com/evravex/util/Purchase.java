package com.evravex.util;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a purchase as the store reports it, made by the billing stand-in IabHelper. The
 * original JSON is the receipt, with the store's field names.
 */
public class Purchase {
	String mOrderId;
	String mSku;
	String mDeveloperPayload;
	String mOriginalJson;

	Purchase(String orderId, String sku, String developerPayload, String token) {
		mOrderId = orderId;
		mSku = sku;
		mDeveloperPayload = developerPayload;
		Map<String, String> receipt = new LinkedHashMap<String, String>();
		receipt.put("orderId", orderId);
		receipt.put("productId", sku);
		receipt.put("developerPayload", developerPayload);
		receipt.put("purchaseToken", token);
		mOriginalJson = new JSONObject(receipt).toString();
	}

	public String getOrderId() { return mOrderId; }
	public String getSku() { return mSku; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getOriginalJson() { return mOriginalJson; }

	@Override
	public String toString() { return "Purchase:" + mOriginalJson; }
}
