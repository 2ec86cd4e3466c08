/*
 * Gives a list of File elements its own named type, adding no behavior.
 */
package com.evravex.model.coteriesapi.files;

import java.util.ArrayList;

public class Files extends ArrayList<File> {

}
