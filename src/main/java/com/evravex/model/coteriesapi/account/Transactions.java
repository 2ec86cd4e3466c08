/*
 * Named ArrayList subtype holding Transaction objects.
 */
package com.evravex.model.coteriesapi.account;

import java.util.ArrayList;

public class Transactions extends ArrayList<Transaction>{
	
}
