/*
 * Shows a circular profile picture loaded from a URL. setImage records the URL and whether it
 * changed. initialize puts the default resource in the view, then, for a non-null URL, requests a
 * 200x200 download. The listener sets the bitmap only if the controller is still initialized and
 * the URL is still current. initializeViewHolder must run before anything else acts, and clean
 * detaches the view and clears mInitialized.
 */
package com.evravex.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evravex.R;
import com.evravex.helper.UILHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.view.UserCircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class UserCirclePictureViewController {
	private String 					mImage = null;
	/**
	 * This static target size is shared by every instance, so all profile downloads request
	 * 200x200.
	 */
	private static ImageSize		mImageSize = new ImageSize(200, 200);
	public UserCircleImageView	profileImage;
	private DownloadImageInterface 	mActionsInterface;
	private MyImageLoadingListener 	mDownloadImageListener;
	private int						mDefaultImageResId = R.drawable.user_placeholder;
	private boolean					mLoadNewImage = true;
	private boolean					mFirstTime = true;
	private boolean					mLastImageIsDefault = true;
	private final DisplayImageOptions defaultOptions;

	private boolean	mInitialized = false;

	public UserCirclePictureViewController(final Context _ctx, final DownloadImageInterface _interface) {
		mActionsInterface = _interface;
		// The loading placeholder is taken from the resource id at construction time. Calling
		// setDefaultImageResId later changes the resource set directly in initialize, but not this
		// placeholder.
		defaultOptions = UILHelper.getDefaultBuilder().showImageOnLoading(_ctx.getResources().getDrawable(mDefaultImageResId)).build();
	}
	
	public void initializeViewHolder(final View _v){
		profileImage = (UserCircleImageView) _v.findViewById(R.id.user_circle_picture_imageview);
		mInitialized = true;
	}
	
	private class MyImageLoadingListener implements ImageLoadingListener{
		@Override
		public void onLoadingStarted(String imageUri, View view) {}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A result is applied only while the controller is still bound to a view and the URL
			// is still current; after clean, mInitialized is false and late results are ignored.
			if(mInitialized && mImage != null && imageUri.equals(mImage)) {
				profileImage.setImageBitmap(loadedImage);
				profileImage.invalidate();
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {}

	};
	
	public void initialize(){
		if (mInitialized) {
			// A new listener is created on each call; listeners from earlier requests still check
			// mImage, so their stale results are dropped.
			mDownloadImageListener = new MyImageLoadingListener();
			// Whether or not the URL changed, the view first gets the default resource and a
			// non-null URL is requested again; only the mFirstTime and mLastImageIsDefault
			// bookkeeping differs between branches.
			if(mLoadNewImage || mFirstTime){
				mFirstTime = false;
				if(mImage == null){
					mLastImageIsDefault = true;
					profileImage.setImageResource(mDefaultImageResId);
				}
				else{
					profileImage.setImageResource(mDefaultImageResId);
					mActionsInterface.requestImageDownload(mImage, mImageSize, defaultOptions, mDownloadImageListener);
					mLastImageIsDefault = false;
				}
			}
			else if(mImage == null){
				profileImage.setImageResource(mDefaultImageResId);
			}
			else {
				profileImage.setImageResource(mDefaultImageResId);
				mActionsInterface.requestImageDownload(mImage, mImageSize, defaultOptions, mDownloadImageListener);
			}
		}
	}

	public void setImage(final String _url){
		// Sets mLoadNewImage, which initialize reads; passing null when mImage is already null
		// sets it false.
		if(mImage != _url)	{
			mImage = _url;
			mLoadNewImage = true;
		}else{
			mLoadNewImage = false;
		}	
	}
	
	public void setDefaultImageResId(final int _defaultImageResId) {
		mDefaultImageResId = _defaultImageResId;
	}
	
	public void setOnClickListener(final View.OnClickListener _listener){
		if (mInitialized) {
			profileImage.setOnClickListener(_listener);
		}
	}
	
	/**
	 * The order is URL, then premium flag, then loading, so initialize already sees the new URL.
	 */
	public void initialize(String _url, boolean premium){
		if (mInitialized) {
			setImage(_url);
			initializePremium(premium);
			initialize();
		}
	}

	
	public void initialize(String _url){
		initialize(_url, false);
	}
	
	public void initializePremium(boolean _premium){
		if (mInitialized) {
			profileImage.setIsPremium(_premium);
		}
	}
	
	/**
	 * Drops the view and listener references and clears mInitialized, so callbacks arriving later
	 * do nothing.
	 */
	public void clean() {
		if (mInitialized) {
			profileImage.setOnClickListener(null);
			profileImage.clean();
			profileImage = null;
			mDownloadImageListener = null;
			mInitialized = false;
		}
	}

}
