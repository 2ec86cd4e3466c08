/*
 * Binds a User to a row: the username with its premium flag, and the profile picture through an
 * owned UserCirclePictureViewController. initializeViewHolder fills the UserViewHolder and the
 * picture controller and must come before initialize, which does nothing until then.
 */
package com.evravex.controller;

import android.content.Context;
import android.view.View;

import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.view.UserViewHolder;

public class UserViewController {
	private boolean	mInitialized = false;
	private UserViewHolder mUserViewHolder;
	private UserCirclePictureViewController mUserCirclePictureViewController;
	
	public UserViewController(final Context _ctx, final DownloadImageInterface _interface) {
		mUserCirclePictureViewController = new UserCirclePictureViewController(_ctx, _interface);
	}
	
	public void initializeViewHolder(View _v) {
		mUserViewHolder = new UserViewHolder(); 
		mUserViewHolder.fill(_v);
		mUserCirclePictureViewController.initializeViewHolder(_v);
		
		mInitialized = true;
	}
	
	public void initialize(final User _user) {
		if (mInitialized) {
			if (_user != null) {
				// The same premium value styles the username and the circle picture.
				Boolean premium = _user.getPremium();
				mUserViewHolder.username.setIsPremium(premium);
				mUserViewHolder.username.setText(_user.getUsername());
				mUserCirclePictureViewController.initialize(_user.getProfile_image(), premium);
			} else {
				mUserCirclePictureViewController.initialize();
			}
		}
	}
	
	/**
	 * Only the picture controller releases its view; the username holder is kept.
	 */
	public void clean() {
		if (mInitialized) {
			mUserCirclePictureViewController.clean();
		}
	}
}
