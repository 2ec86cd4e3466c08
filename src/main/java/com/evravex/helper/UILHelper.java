/*
 * Supplies Universal Image Loader option builders. Each call returns a new builder that callers
 * can extend before build().
 */
package com.evravex.helper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class UILHelper {
		
	/**
	 * Shared displayer that fades in over 300 ms. Its flags turn the fade on for images loaded
	 * from network and disc, and off for images from memory.
	 */
	public static final FadeInBitmapDisplayer fadeDisplayer = new FadeInBitmapDisplayer(300, true, true, false);  

	
	public static DisplayImageOptions.Builder getDefaultBuilder(){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true);
		
		return builder; 
	}

	/**
	 * Turns off memory and disc caching, so each display loads the image again.
	 */
	public static DisplayImageOptions.Builder getPreviewDashboardBuilder(){

		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(false);
	}
	
	/**
	 * Starts from the default cached builder and adds the shared fade displayer.
	 */
	public static DisplayImageOptions.Builder getFadeBuilder(){
		DisplayImageOptions.Builder builder = getDefaultBuilder()
		.displayer(fadeDisplayer);
		 
		return builder; 
	}
	
}
