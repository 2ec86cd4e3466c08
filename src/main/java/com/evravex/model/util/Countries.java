/*
 * A list of Country values, adding no behaviour of its own to ArrayList.
 */
package com.evravex.model.util;

import java.util.ArrayList;

public class Countries extends ArrayList<Country> {

}
