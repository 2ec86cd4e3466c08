/*
 * Reads integer size resources and returns a square ImageSize for profile and dashboard-preview
 * images, or the raw value for photos.
 */
package com.evravex.helper;

import android.content.res.Resources;

import com.evravex.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class SizeHelper {
	
	/**
	 * Uses the one resource value for both sides, so a value of 120 gives 120x120.
	 */
	public static ImageSize getProfileImageSize(Resources _resources){
		int userPictureSize = _resources.getInteger(R.integer.evravex_user_picture_size);
		
		return new ImageSize(userPictureSize, userPictureSize);
	}
    public static ImageSize getDashboardPreviewImageSize(Resources _resources){
        int userPictureSize = _resources.getInteger(R.integer.dashboard_preview_size);

        return new ImageSize(userPictureSize, userPictureSize);
    }

    public static int getPhotoSize(Resources _resources){
        return _resources.getInteger(R.integer.photo_size);
    }
}
