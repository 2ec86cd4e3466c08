/*
 * Opens a FullscreenPictureDialogFragment for the current bitmap on click, through the given
 * FragmentManager. setPicture swaps the bitmap, and disableClick suppresses the dialog.
 */
package com.evravex.listener;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.evravex.fragments.FullscreenPictureDialogFragment;

/**
 * Show the given picture in fullscreen.
 *
 */
public class ShowPictureFullscreenOnClickListener implements View.OnClickListener {

	private FragmentManager mFrManager;
	private Bitmap mPicture;
	
	private boolean mClickdisable = false;
	
	public ShowPictureFullscreenOnClickListener(FragmentManager _frManager, Bitmap _picture) {
		mFrManager = _frManager;
		mPicture = _picture;
	}
	
	public void setPicture(Bitmap mPicture) {
		this.mPicture = mPicture;
	}

	@Override
	public void onClick(View v) {
		// Does nothing while clicks are disabled or no bitmap is set, so the listener can be
		// attached before a picture is available.
		if(!mClickdisable && mPicture != null)
		{
			FullscreenPictureDialogFragment pictureDialog = FullscreenPictureDialogFragment.newInstance(mPicture);
			// Shown with a null tag.
			pictureDialog.show(mFrManager, null);
		}
	}
	
	public void disableClick(boolean _disable)
	{
		mClickdisable = _disable;
	}

}
