package com.evravex.interfaces;

import com.evravex.R;

/**
 * Interface for a class that store the last type(id) of its view
 *
 */
public interface TypeViewInterface {
	
	/**
	 * DEFAULT and FIRST_VIEW hold the same id, so they are interchangeable.
	 */
	int DEFAULT = R.id.container;
	
	int FIRST_VIEW = R.id.container;
	int SECOND_VIEW = R.id.container2;
	int THIRD_VIEW = R.id.container3;
	int FOURTH_VIEW = R.id.container4;
	
	int typeView();
}
