/*
 * Lets the logged-in user edit their profile. On the first view creation it fills the first name,
 * last name and email from the logged-in profile and downloads the current picture. Tapping the
 * picture starts a take-or-pick flow whose result comes back through onActivityResult, is cropped
 * to a square, and is then shown and stored as mPictureUrl. Save builds an UpdateProfilParam,
 * shows a progress dialog and hands both the fragment and the data to the activity, which later
 * calls notify with the server result. If there is no logged-in user info, it navigates to
 * ErrorFragment and reports to Crashlytics instead.
 */
package com.evravex.fragments.preference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.R;
import com.evravex.builder.UpdateProfileParamBuilder;
import com.evravex.fragments.ErrorFragment;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.CountryHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.IntentHelper;
import com.evravex.helper.KeyboardHelper;
import com.evravex.helper.PathHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.model.util.Countries;
import com.evravex.request.coteriesapi.requestparameter.UpdateProfilParam;
import com.evravex.view.ProfilPictureImageAware;
import com.evravex.view.UserCircleImageView;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SettingsUpdateProfileFragment extends FragmentNavigationMenu {
	private ActivityInterface mActivity;

	private EditText 							mFirstName;
	private EditText 							mLastName;
	private EditText 							mDateBirth;
	private EditText 							mEmail;
	private EditText 							mPassword;
	private int									mYear = -1;
	private int									mMonth = -1;
	private int									mDay = -1;
	private EditText							mCountry;
	private int									mSelectedCountry = -1;
	private Countries 							mCountries;
	private String[]							mCountriesName;
	private EditText 							mGender;
	private int									mSelectedGender = -1;
	private UserCircleImageView					mPicturePage2;
	/**
	 * Stays null until a cropped picture exists, so a save without a new picture passes null to
	 * the builder.
	 */
	private String								mPictureUrl = null;
	private Button								mSaveButton;
	/**
	 * Shared between the steps of the picture flow: the take and pick steps set it to the crop
	 * output, and the crop result reads it.
	 */
	private File 								mTakePicture;
	private ProgressDialog 						mPopup;
	/**
	 * Set when the picture dialog is opened and read when the camera result arrives; it resolves
	 * to the file the camera wrote.
	 */
	private Future<File> 						mFuture = null;
	/**
	 * The fields are filled from the profile only on the first view creation, so later rebuilds of
	 * the view do not reset them to the stored values.
	 */
	private boolean 							mFirstTime = true;
	private boolean 							mError = false;
	
	
	/**
	 * Through the extended interfaces, the host also supplies the logged-in user info and the
	 * image download used for the current picture.
	 */
	public static interface ActivityInterface extends LoggedInformationsAccess, DownloadImageInterface {
		public void updateAccount(SettingsUpdateProfileFragment _fragment, UpdateProfilParam _data);
		public void updateSuccess(UserProfileInfos _infos);
	}
	
	@Override
	public int typeView() {
		return R.id.container3;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ActivityInterface) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		mCountries = CountryHelper.getCountries(getActivity());
    	mCountriesName = CountryHelper.getCountriesName(mCountries);
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		mMenuInteractionAccess.disableMenu();
		
		View viewRoot = inflater.inflate(R.layout.fragment_settings_update_profile, container, false);
		
		// A null profile is the error case handled below; in that case no widgets are wired and
		// the save button does nothing.
		UserProfileInfos userInfos = mActivity.getLoggedInformations().getUserInfos();
		
		if(userInfos == null) {
			mError = true;
		} else {
			mError = false;
		}
		
		if(mError) {
			mNavigation.navigate(ErrorFragment.class, null);
			try {
				// The exception is thrown and caught only to get one with a stack trace that
				// Crashlytics can log.
				throw new Exception("User is null in settings update");
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		} else {
			TextView usernameTextView = (TextView) viewRoot.findViewById(R.id.settings_update_profile_username_textview);
			usernameTextView.setText(userInfos.getUsername());
			
			mFirstName = (EditText)viewRoot.findViewById(R.id.settings_update_profile_firstname_edittext);
			mLastName = (EditText)viewRoot.findViewById(R.id.settings_update_profile_lastname_edittext);
			
			mEmail = (EditText)viewRoot.findViewById(R.id.settings_update_profile_email_edit_text);
			mPassword = (EditText)viewRoot.findViewById(R.id.settings_update_profile_password_edit_text);
			
			mPicturePage2 = (UserCircleImageView)viewRoot.findViewById(R.id.settings_update_profile_picture);
			mPicturePage2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFuture = DialogHelper.choosePictureDialog(SettingsUpdateProfileFragment.this);
					
				}
			});
			
			if(mFirstTime) {
				mFirstTime = false;
				mFirstName.setText(userInfos.getFirstname());
				mLastName.setText(userInfos.getLastname());
				mEmail.setText(userInfos.getEmail());
				
				if(userInfos.getProfile_image() != null) {
					// The current picture is downloaded only when the profile has an image URL.
					mActivity.requestImageDownloadWithFade(userInfos.getProfile_image(), new ProfilPictureImageAware(mPicturePage2));
				}
				
			}
			
			mSaveButton = (Button)viewRoot.findViewById(R.id.settings_update_profile_save_button);
			mSaveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyboardHelper.closeKeyboard(getActivity());
					UpdateProfilParam updateProfilParam = new UpdateProfileParamBuilder(getActivity())
						.setFirstName(mFirstName.getText().toString())
						.setLastName(mLastName.getText().toString())
						.setEmail(mEmail.getText().toString())
						.setPassword(mPassword.getText().toString())
						.setPicture(mPictureUrl)
					.build();
					Crashlytics.log("Before create progressDialog in SettingsUpdateProfileFragment");
					// The dialog must exist before updateAccount runs, because notify dismisses it
					// when the result arrives.
					mPopup = DialogHelper.createProgressDialog(getActivity(), true, R.string.general_updating_account, null);
					mActivity.updateAccount(SettingsUpdateProfileFragment.this, updateProfilParam);
				}
			});
		}
		return viewRoot;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) { 
			// photo taken with the camera: crop it
			case IntentHelper.REQUEST_TAKE_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					try {
						// get blocks until the Future completes; its exceptions are only printed,
						// and then the crop step is skipped.
						mTakePicture = mFuture.get();
						// Replaces the camera file with the crop output: a 200-pixel square
						// written under the register folder with the name "register". The
						// REQUEST_CROP_PHOTO branch reads this file.
						mTakePicture = IntentHelper.cropSquarePhoto(this, mTakePicture, 200, PathHelper.getRegisterFolderPath(getActivity()), "register");
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
	                
				}
				break;
			// cropped picture: show it
	        case IntentHelper.REQUEST_CROP_PHOTO:
	        	if (resultCode == Activity.RESULT_OK) {
	        		// run() is called directly, so decoding happens on the calling thread, and
	        		// only setting the bitmap is posted through runOnUiThread.
	        		new Runnable() {
						@Override
						public void run() {
							
														
							mPictureUrl = mTakePicture.getAbsolutePath();
							final Bitmap newBitmap = BitmapFactory.decodeFile(mTakePicture.getAbsolutePath());
							
			        		getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mPicturePage2.setImageBitmap(newBitmap);
								}
							});
							
						}
					}.run();
	        	}
	        	break;
	        // photo picked from the gallery: crop it
	        case IntentHelper.REQUEST_PICK_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					// A null path means the gallery result could not be resolved; an error dialog
					// is shown and mTakePicture is cleared so that no stale picture is used.
					String photo = IntentHelper.getPathFromGallery(this, data);
					
					if(photo != null) {
						mTakePicture = IntentHelper.cropSquarePhoto(this, new File(photo), 200, PathHelper.getRegisterFolderPath(getActivity()), "register");
					}  else {
						DialogHelper.showDialogDefaultErrorWithCrashlytics(getActivity(), "Pick photo is null: " + data.toString(), null);
						mTakePicture = null;
					}
	
				}
			break;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mMenuInteractionAccess.disableMenu();
		menu.clear();
		getActivity().getActionBar().setTitle(R.string.general_edit_profile);
	}
	
	/**
	 * Called by the activity once updateAccount finishes. When the fragment is detached it does
	 * nothing. Otherwise it dismisses the progress dialog and either shows the server's error text
	 * in a toast or passes the updated profile to updateSuccess.
	 */
	public void notify(UserProfileInfos _data) {
		if(!isActivityDetached() ) {
			mPopup.dismiss();

			if(_data.hasError()) {
				Toast.makeText(getActivity(), _data.getErr(), Toast.LENGTH_SHORT).show();
			} else {
				mActivity.updateSuccess(_data);
			}
		}	
	}

}
