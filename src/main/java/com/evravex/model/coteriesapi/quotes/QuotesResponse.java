/*
 * Gives a list of QuoteResponse elements its own named type, adding no behavior.
 */
package com.evravex.model.coteriesapi.quotes;

import java.util.ArrayList;

public class QuotesResponse extends ArrayList<QuoteResponse> {

}
