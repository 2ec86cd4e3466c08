/*
 * Supplies the market key string that ManageKeys passes to SecurityHelper.decode.
 */
package com.evravex.config;

public class Keys {

	public static String getMarketKey() {
		return "MARKET_KEY_PLACEHOLDER";
	}
}
