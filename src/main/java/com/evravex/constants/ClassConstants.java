/*
 * Compile-time settings: memory and file caching for the image loader, and thread counts for the
 * image and REST request pools.
 */
package com.evravex.constants;

public class ClassConstants {
	
	//Image loader cache settings
	public static final boolean UIL_CACHE_MEMORY = true;
	public static final boolean UIL_CACHE_FILE = true;
	
	//Robospice thread counts
	public static final int ROBOSPICE_IMAGE_NUMBER_THREAD = 8;
	public static final int ROBOSPICE_REST_REQUEST_NUMBER_THREAD = 3;
	public static final int ROBOSPICE_LOCAL_REST_REQUEST_NUMBER_THREAD = 3;
	
}
