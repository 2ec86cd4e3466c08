/*
 * Produces the market key by passing Market's encoded public key and Keys.getMarketKey() to
 * SecurityHelper.decode.
 */
package com.evravex.config;

import com.evravex.helper.SecurityHelper;

public class ManageKeys {

    public static String getdMarketKey() {
        return SecurityHelper.decode(Market.getEncodedPublicKey(), Keys.getMarketKey());
    }
}
