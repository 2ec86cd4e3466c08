/*
 * Shows one bitmap full screen, frameless and cancelable, with pinch-to-zoom. The bitmap travels
 * through a static field rather than arguments: newInstance stores it, onCreateView reads it, and
 * onStop clears it. Because the field is shared, the latest newInstance call decides what any
 * instance shows.
 */
package com.evravex.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evravex.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullscreenPictureDialogFragment extends DialogFragment {
	
	/**
	 * Static and shared by every instance; a Bitmap is not put in the arguments bundle here.
	 */
	private static Bitmap PICTURE_TO_SHOW = null;
	private PhotoViewAttacher mAttacher;
    	
	public static FullscreenPictureDialogFragment newInstance(Bitmap _picture){
		FullscreenPictureDialogFragment f = new FullscreenPictureDialogFragment();
		f.setStyle(STYLE_NO_FRAME, R.style.FullscreenPictureDialog);
		f.setCancelable(true);
		
		PICTURE_TO_SHOW = _picture;

        return f;
    }
	
	@Override
    public void onStop() {
        super.onStop();
    
        // Clearing the field on stop releases the bitmap, except when the activity stops to be
        // recreated for a configuration change: the recreated view shows the picture again.
        if (!getActivity().isChangingConfigurations()) {
            PICTURE_TO_SHOW = null;
        }
    
    }

	@Override
	public void onCreate(Bundle _savedInstanceState){
		super.onCreate(_savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        
		View v = _inflater.inflate(R.layout.fragment_fullscreen_picture_dialog, _container, false);
		// If the field was cleared, for example after an earlier stop without a configuration
		// change, the layout shows no image and no zoom attacher is made.
		if(PICTURE_TO_SHOW != null){
			ImageView image = (ImageView) v.findViewById(R.id.fullscreen_picture_imageview);
			image.setImageBitmap(PICTURE_TO_SHOW);
			
			// adds pinch-to-zoom to the image
	        mAttacher = new PhotoViewAttacher(image);
		}
        
        return v;
	}

	                        
}
