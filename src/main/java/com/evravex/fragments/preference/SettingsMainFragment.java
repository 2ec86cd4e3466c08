/*
 * Builds the settings screen: it shows the version name and build number read from the package
 * manager, and wires buttons that open profile editing, the privacy and terms web pages, and a
 * logout confirmation that calls back into the hosting activity. It also tracks the Facebook
 * session. A UiLifecycleHelper created in onCreate reports session changes to checkstate, which
 * sets mFacebookConnected and redraws the Facebook row. onCreateView also calls checkstate once
 * with the active session. Every lifecycle callback is forwarded to the helper, and onResume and
 * onPause restore and save the scroll position.
 */
package com.evravex.fragments.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.LoadUrlWebViewFragment;
import com.evravex.helper.AnimationHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.PreferencesHelper;
import com.evravex.util.view.CustomLinkMovementMethod;
import com.evravex.util.view.ScrollviewPosition;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

/**
 * The hosting activity must implement ActivityInterface, and navigation places the fragment in the
 * same container as SettingsUpdateProfileFragment.
 */
public class SettingsMainFragment extends FragmentNavigationMenu {
	/**
	 * onAttach casts the host to this interface, so an activity that lacks it fails with a
	 * ClassCastException on attach.
	 */
	public interface ActivityInterface {
		public void onLogout();
	}
	
	private ActivityInterface mActivity;
	/**
	 * These defaults stay if the package lookup fails, so the version line then shows an empty
	 * name and build 0.
	 */
	private int buildNumber = 0;
	private String versionName = "";
	private ScrollviewPosition 			mScrollViewPosition;
	private ScrollView					mScrollview;
	private View						mFacebookLayout;
    private TextView					mFacebookTextView;
    /**
     * Mirrors the last seen session state; only checkstate and the disconnect dialog change it,
     * and updateFacebookSocialLayout reads it.
     */
    private boolean						mFacebookConnected = false;
    /**
     * Created in onCreate; it must receive every lifecycle call below so that session changes and
     * login results reach checkstate.
     */
    private UiLifecycleHelper			lifecycleHelper;
    private SharedPreferences			mPreference;
	
	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
		AnimationHelper.setFromBot(_ft);
	}

	@Override
	public int typeView() {
		return R.id.container3;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (ActivityInterface)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the title and menu clearing below
		// never happen.
		setHasOptionsMenu(true);
		
		try {
			PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			buildNumber = pinfo.versionCode;
 			versionName = pinfo.versionName;
 			// A null version name falls back to a fixed string, so the version line never reads
 			// "null".
 			if(versionName == null)
 				versionName = "1.0.6";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        // Runs on every session state change, including the one caused by a login result forwarded
        // through onActivityResult.
        lifecycleHelper = new UiLifecycleHelper(getActivity(), new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
            	checkstate(session, state);
            }
        });
        // Passing the saved state lets the helper restore the session after the fragment is
        // recreated.
        lifecycleHelper.onCreate(savedInstanceState);
		
        mScrollViewPosition = new ScrollviewPosition();
		mPreference = PreferencesHelper.getDefaultSharedPreferences(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View viewRoot = inflater.inflate(R.layout.fragment_settings_main, container, false);
		
		// The navigation menu is disabled while settings are shown; onCreateOptionsMenu repeats
		// this when the menu is rebuilt.
		mMenuInteractionAccess.disableMenu();
		
		mScrollview = (ScrollView)viewRoot.findViewById(R.id.settings_scrollview);
		
		TextView versionTextView = (TextView) viewRoot.findViewById(R.id.settings_version_textview);
		// Joins two formatted resources, the version string with versionName and the build string
		// with buildNumber, into one line.
		versionTextView.setText(getString(R.string.settings_version, versionName) + getString(R.string.settings_build, buildNumber));
		
		View updateProfileButton = viewRoot.findViewById(R.id.settings_update_profile_button);
		updateProfileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNavigation.navigate(SettingsUpdateProfileFragment.class, null);
			}
		});
		
		View privacyPolicyButton = viewRoot.findViewById(R.id.settings_privacy_policy_button);
		privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNavigation.navigate(LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.settings_privacy), getString(R.string.evravex_privacy_url)));
			}
		});
		
		View termsOfUserButton = viewRoot.findViewById(R.id.settings_terms_of_user_button);
		termsOfUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNavigation.navigate(LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.settings_term), getString(R.string.evravex_terms_url)));
			}
		});
		
		View logoutButton = viewRoot.findViewById(R.id.settings_logout_button);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setTitle(R.string.general_logout);
				// The confirmation message is formatted with the artist name resource.
				dialog.setMessage(getString(R.string.setting_logout_dialog, getString(R.string.artist_name)));
				dialog.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button logs out, and that work is left to the
						// activity; the cancel button has no listener and just dismisses the
						// dialog.
						mActivity.onLogout();
					}
				});
				dialog.setNegativeButton(R.string.general_cancel, null);
				dialog.show();
			}
		});
		
		TextView copyrightTextView = (TextView) viewRoot.findViewById(R.id.settings_copyright);
		copyrightTextView.setText(getString(R.string.settings_copyright, getString(R.string.artist_name)));
		
		TextView infosTextView = (TextView) viewRoot.findViewById(R.id.settings_informations_textview);
		// Links in the information text open inside the app through EvravexLinkMovementMethod,
		// not in an external browser.
		infosTextView.setMovementMethod(new EvravexLinkMovementMethod());
		
		mFacebookLayout = viewRoot.findViewById(R.id.settings_facebook_layout);
        mFacebookTextView = (TextView) viewRoot.findViewById(R.id.settings_facebook_state_textview);
        
        // Syncs the Facebook row with the current session as soon as its views exist, instead of
        // waiting for the next state change.
        Session session = Session.getActiveSession();
		checkstate(session, session.getState());

		return viewRoot;
	}
	
	/**
	 * Only OPENED and OPENED_TOKEN_UPDATED set the flag and start the user request, and only
	 * CLOSED clears it. CREATED and OPENING just log and keep the previous flag. The row is
	 * redrawn in every case.
	 */
	public void checkstate(Session session, SessionState state){
		Log.i("Logger", "checkstate: state :" + state);
		if (state == SessionState.CREATED) {
			Log.i("Logger","First:CREATED");
		} else if (state == SessionState.OPENING) {
			Log.i("Logger", "First :OPENING");
		} else if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
			mFacebookConnected = true;
			makeMeRequest(session);
		} else if (state == SessionState.CLOSED) {
			mFacebookConnected = false;
		}
		updateFacebookSocialLayout();
	}
	
	/**
	 * Each call replaces the row's click listener, so at any time only one behaviour is active:
	 * disconnect when connected, connect otherwise.
	 */
	private void updateFacebookSocialLayout() {
		if (mFacebookConnected) {
            mFacebookTextView.setText(R.string.general_connected);
            mFacebookLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogHelper.showDialogConfirmation(
							getActivity(),
							R.string.settings_facebook_disconnect_dialog_tile,
							R.string.settings_facebook_disconnect_dialog_message, 
							R.string.general_yes, 
							R.string.general_no, 
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Closing and clearing the cached token means the next connect
									// needs a new login. The flag and row are updated here
									// directly rather than through the session callback.
									Session.getActiveSession().closeAndClearTokenInformation();
									mFacebookConnected = false;
									updateFacebookSocialLayout();
								}
							});
				}
			});
		} else {
            mFacebookTextView.setText(R.string.general_connect_facebook);
            mFacebookLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Session session = Session.getActiveSession();
					// A session that is neither opened nor closed, such as a CREATED one, is
					// opened in place. Otherwise openActiveSession creates a new active session
					// with the login UI allowed.
					if (!session.isOpened() && !session.isClosed()) {
						Log.i("Logger", "Facebook connect state: not opened and not closed");
						// Opening with the fragment sends the login activity's result to this
						// fragment's onActivityResult.
						session.openForRead(new Session.OpenRequest(SettingsMainFragment.this));
					} else {
						Log.i("Logger", "Facebookconnect state: other: " + session.getState());
						Session.openActiveSession(getActivity(), SettingsMainFragment.this, true, null);
					}
				}
			});
		}
	}
	
	/**
	 * Sends an asynchronous Graph "me" request for the session; the callback compares against the
	 * current active session so that a reply for a replaced session is ignored.
	 */
	private void makeMeRequest(final Session session) {
        // Make an API call to get user data and define a 
        // new callback to handle the response.
        Request request = Request.newMeRequest(session, 
                new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (session == Session.getActiveSession()) {
                    if (user != null) {
                    }
                }
                if (response.getError() != null) {
                }
            }
        });
        request.executeAsync();
    } 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Logger","Facebook result:"+ requestCode);
		// Forwarding lets the Facebook login result finish opening the session, which then reaches
		// checkstate through the status callback.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mMenuInteractionAccess.disableMenu();
		// Clears items other fragments or the activity added, so settings shows no menu actions,
		// only its title.
		menu.clear();
		getActivity().getActionBar().setTitle(R.string.general_settings);
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		lifecycleHelper.onResume();
		// Restores the scroll offset that onPause saved, so returning to settings keeps the user's
		// place.
		mScrollViewPosition.onResume(mScrollview);
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleHelper.onPause();
		mScrollViewPosition.onPause(mScrollview);
	}

	@Override
	public void onStop() {
		super.onStop();
		lifecycleHelper.onStop();
	}
	
	@Override
	public void onDestroyView() {
	   super.onDestroyView();
	   // The view reference is dropped here; its scroll position was already saved in onPause.
	   mScrollview = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycleHelper.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saves the session state that lifecycleHelper.onCreate restores.
	    lifecycleHelper.onSaveInstanceState(outState);
	}
	
	/**
	 * Non-static so that it can use the fragment's mNavigation and getString; processUrl receives
	 * the URL of the tapped link and opens it in a web view titled with the app name.
	 */
	public class EvravexLinkMovementMethod extends CustomLinkMovementMethod {
		@Override
		protected void processUrl(String _url) {
			mNavigation.navigate(LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.evravex_name), _url));
		}
	}

}
