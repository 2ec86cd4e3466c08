/*
 * Shows a post's small image in a square grid cell, with a spinner while it loads. The constructor
 * builds fade options with a placeholder. initializeViewHolder wraps the image view in a
 * SmallImageAware, which is the target passed to the loader and to cancelDisplayTask.
 * initialize(post) requests the image through DownloadImageInterface. Each listener callback
 * changes the spinner only if its uri still equals mUrl, because the recycled cell may meanwhile
 * show another post.
 */
package com.evravex.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.evravex.R;
import com.evravex.helper.UILHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.view.SmallImageAware;
import com.evravex.view.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class SquarePostViewController {

	private ProgressBar    		mProgressBar;
	private SquareImageView		mPostImage;

	private DownloadImageInterface 			mActionsInterface;
	private String 							mUrl = null;
	private SmallImageAware					imageViewAware = null;
	private final DisplayImageOptions fadeOptions;

	public SquarePostViewController(final Context _ctx, final DownloadImageInterface _interface) {
		mActionsInterface = _interface;
		// The placeholder drawable is resolved once per controller and shown while each load is in
		// progress.
		fadeOptions = UILHelper.getFadeBuilder().showImageOnLoading(_ctx.getResources().getDrawable(R.drawable.placeholder)).build();
	}


	public void initializeViewHolder(final View _v){
		mPostImage     = (SquareImageView) _v.findViewById(R.id.item_post_small_picture_imageview);
		mProgressBar = (ProgressBar) _v.findViewById(R.id.item_post_progressbar);
		imageViewAware = new SmallImageAware(mPostImage);
		
	}

	public void initialize(QuoteResponse _post){
		// Clearing first keeps a recycled cell from showing the previous post's image while the
		// new one loads.
		mPostImage.setImageBitmap(null);
		if (_post != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mUrl = _post.getMedia_small();
			mActionsInterface.requestImageDownload(mUrl, imageViewAware, fadeOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The callback uri is compared with the current mUrl, so a late callback from
					// a post this cell no longer shows cannot toggle the spinner.
					if(null != mProgressBar && null != mUrl && imageUri.equals(mUrl))
						mProgressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if(null != mProgressBar && null != mUrl && imageUri.equals(mUrl))
						mProgressBar.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(null != mProgressBar && null != mUrl && imageUri.equals(mUrl))
						mProgressBar.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if(null != mProgressBar && null != mUrl && imageUri.equals(mUrl))
						mProgressBar.setVisibility(View.GONE);
				}
			});
		} else {
			// The previous post's load is cancelled, and its late callbacks no longer match.
			mUrl = null;
			ImageLoader.getInstance().cancelDisplayTask(imageViewAware);
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears both the image view and its aware wrapper.
	 */
	public void clean() {
		mPostImage.setImageBitmap(null);
		imageViewAware.setImageBitmap(null);
	}

}
