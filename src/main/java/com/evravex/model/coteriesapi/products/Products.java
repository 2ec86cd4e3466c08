/*
 * Gives a list of Product elements its own named type, adding no behavior.
 */
package com.evravex.model.coteriesapi.products;

import java.util.ArrayList;

public class Products extends ArrayList<Product> {

}
