/*
 * Named ArrayList of Comment objects, constructed either empty or as a copy of a collection.
 */
package com.evravex.model.coteriesapi.base;

import java.util.ArrayList;
import java.util.Collection;

public class Comments extends ArrayList<Comment>{

	public Comments() {
		super();
	}

	public Comments(Collection<? extends Comment> collection) {
		super(collection);
	}
}
