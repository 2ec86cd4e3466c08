/*
 * Shows a registration form with email, username and password, validates it locally, and passes
 * the values to the hosting activity through ActivityInterface.register; the activity answers
 * through notify. On the first view it offers to prefill the form from Facebook. A session is made
 * active in onCreateView, the status callback is attached in onStart and detached in onStop, and
 * once the session has an access token a me request fills username and email and asks the activity
 * to download the profile picture. Two phrases in the terms text become links that open an in-app
 * web view. After a successful registration the activity is told, and control moves to the account
 * update screen with any Facebook user data collected.
 */
package com.evravex.fragments.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.R;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.LoadUrlWebViewFragment;
import com.evravex.helper.ClassHelper;
import com.evravex.helper.DebugHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.KeyboardHelper;
import com.evravex.helper.SizeHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.account.RegisterResponse;
import com.evravex.model.facebook.FbUserInfos;
import com.evravex.request.coteriesapi.requestparameter.RegisterParam;
import com.evravex.util.view.CustomLinkMovementMethod;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends FragmentNavigationMenu implements LoginAuthorization {

	private static final String TAG = "RegisterFragment";

	private static final boolean NEED_BE_LOGGED = false;

	/**
	 * Read permissions requested whenever a session is opened or extended; the same three names
	 * are checked before an existing session is reused.
	 */
	private final String[] permission = new String[] { "email", "user_birthday", "user_location" };
	/**
	 * A single instance is used by restore, open requests, onStart and onStop, so removeCallback
	 * detaches the same object that addCallback attached.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Set only by a successful Facebook me request; it stays null when the user declines or no
	 * user comes back, and is passed on unchanged after registration.
	 */
	private FbUserInfos mFbUser = null;
	/**
	 * Created on each register click that passes verify; notify dismisses it without a null check.
	 */
	private ProgressDialog mPopup;
	private EditText mEmailEditText;
	private EditText mUsernameEditText;
	/**
	 * Set by a field initialiser and not saved to the bundle, so the prompt shows once per
	 * fragment instance: a view rebuilt from the back stack keeps false, while a fragment
	 * recreated by the system starts at true again.
	 */
	private boolean mAskFillWithFacebook = true;

	private ActivityInterface mActivity;
	
	public static RegisterFragment newInstance() {
		return new RegisterFragment();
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
		Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));

		DebugHelper.setFacebookLoggingBehavior();
	}

	/**
	 * Makes sure an active session exists: reuse the current one, otherwise restore one from saved
	 * state, otherwise create a new one. onStart and onStop call the active session without a null
	 * check, so this must have run first. A closed session can't be opened again: it is replaced.
	 */
	private void checkFacebookSession(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(getActivity(), null, statusCallback, savedInstanceState);
			}
			if (session == null || session.isClosed()) {
				session = new Session(getActivity());
			}
			Session.setActiveSession(session);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View viewRoot = inflater.inflate(R.layout.include_account_register_page1, container, false);

		TextView terms = (TextView) viewRoot.findViewById(R.id.register_terms);

		// Define Privacy policy link
		Pattern privacy = Pattern.compile(getString(R.string.register_terms_privacy));
		Pattern terms_term = Pattern.compile(getString(R.string.register_terms_term));

		// Returning an empty string makes each link's URL exactly the scheme string given to
		// addLinks, so processUrl can compare it with the privacy URL.
		Linkify.TransformFilter mTransform = new Linkify.TransformFilter() {
			public final String transformUrl(final Matcher match, String url) {
				return "";
			}
		};

		// Accepts every match, so each occurrence of either phrase becomes a link.
		Linkify.MatchFilter matchFilter = new Linkify.MatchFilter() {
			public boolean acceptMatch(final CharSequence s, int start, int end) {
				return (true);
			}
		};

		Linkify.addLinks(terms, privacy, getString(R.string.evravex_privacy_url), matchFilter, mTransform);
		Linkify.addLinks(terms, terms_term, getString(R.string.evravex_terms_url), matchFilter, mTransform);

		// Setting a movement method is what makes the link spans respond to taps; this one hands
		// the tapped URL to processUrl below.
		terms.setMovementMethod(new TermsLinkMovementMethod());

		mEmailEditText = (EditText) viewRoot.findViewById(R.id.register_email_edittext);
		final EditText password = (EditText) viewRoot.findViewById(R.id.register_passwordl_edittext);
		mUsernameEditText = (EditText) viewRoot.findViewById(R.id.register_username_edittext);
		Button createAccount = (Button) viewRoot.findViewById(R.id.register_next_button);

		createAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardHelper.closeKeyboard(getActivity());

				String email = mEmailEditText.getText().toString();
				String username = mUsernameEditText.getText().toString();
				String passwordString = password.getText().toString();

				// verify shows its own toast for the first failing field, so only a passing form
				// creates the dialog and sends the request.
				if (verify(email, username, passwordString)) {
					Crashlytics.log("Before create progressDialog in RegisterFragment");
					mPopup = DialogHelper.createProgressDialog(getActivity(), true, R.string.general_registering, null);
					mActivity.register(RegisterFragment.this, new RegisterParam(username, passwordString, email));
				}
			}
		});

		checkFacebookSession(savedInstanceState);
		if (mAskFillWithFacebook) {
			mAskFillWithFacebook = false;

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					Session session = Session.getActiveSession();
					List<String> permissions = session.getPermissions();

					// Three paths: a session still in CREATED, or in any other state that is
					// neither opened nor closed (such as a token loaded from cache), is opened
					// with the read permissions. An opened or closed session that already holds
					// all three permissions goes through openActiveSession. Otherwise the
					// permissions are requested again on the existing session.
					if (session.getState().equals(SessionState.CREATED)) {
						Log.i("Logger", "Facebook state: created");
						session.openForRead(new Session.OpenRequest(RegisterFragment.this).setPermissions(permission).setCallback(statusCallback));
					} else {
						if (session.isOpened() == false && session.isClosed() == false) {
							Log.i("Logger", "Facebook state: not opened and not closed");
							session.openForRead(new Session.OpenRequest(RegisterFragment.this).setPermissions(permission).setCallback(statusCallback));
						} else {
							if (permissions.contains("email") && permissions.contains("user_birthday") && permissions.contains("user_location")) {
								Log.i("Logger", "Facebook state: other");
								Session.openActiveSession(getActivity(), RegisterFragment.this, true, statusCallback);
							} else {
								Log.i("Logger", "Facebook state: not contains email permission");
								Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
										RegisterFragment.this, permission);
								session.requestNewReadPermissions(newPermissionsRequest);
							}
						}
					}
				}
			};

			// The No button has no listener, so declining only closes the dialog and leaves the
			// form empty.
			new AlertDialog.Builder(getActivity()).setTitle(R.string.general_connect_facebook)
					.setMessage(R.string.register_complete_with_facebook)
					.setPositiveButton(R.string.general_yes, dialogClickListener)
					.setNegativeButton(R.string.general_no, null).show();
		}

		return viewRoot;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Storing the session here lets checkFacebookSession restore it from this bundle when the
		// fragment is recreated.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	@Override
	public int typeView() {
		return (R.id.container3);
	}

	// Override to set different behaviour
	@Override
	public boolean needBeLogged() {
		return (NEED_BE_LOGGED);
	}

	public static interface ActivityInterface extends DownloadImageInterface
	{
		public void register(RegisterFragment _fragment, RegisterParam _params);
		public void registerSuccess(RegisterResponse _response);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		mMenuInteractionAccess.disableMenu();

		getActivity().getActionBar().setTitle(getString(R.string.general_create_account));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			KeyboardHelper.closeKeyboard(getActivity());
			getFragmentManager().popBackStack();
			return (true);
		}
		return (super.onOptionsItemSelected(item));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so this callback is registered on the active session only while the
		// fragment is started.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Logger", "Facebook result:" + requestCode);

		// Forwards the result of the Facebook login screen to the session, which finishes the
		// pending open or permission request and then notifies its callbacks.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	}

	/**
	 * Runs on every state change, not only on opening: any call where the session has a non-empty
	 * access token starts a new me request, so the form can be filled more than once.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.v("Logger", "Sessionstate:" + state + " AppId:" + session.getApplicationId() + " exception is null:"
					+ (exception == null));

			if (session.getAccessToken().length() > 0) {
				Log.v("Logger", "Session is opened:");
				sendRequests();
			}
		}
	}

	/**
	 * The request runs asynchronously; its result is ignored when isActivityDetached reports true.
	 * The error and the user are handled independently: after error code 190 a fresh session is
	 * opened, and its status change leads back here through the callback.
	 */
	private void sendRequests() {
		Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (isActivityDetached() == false) {
					response.getGraphObject();
					FacebookRequestError error = response.getError();

					Log.i("Logger", "Facebook response is null:" + (user == null));

					if (error != null) {
						Log.e("Logger", "Facebook register error:" + error.toString());
						// 190: invalid access token, reopen a fresh session
						if (error.getErrorCode() == 190) {
							Log.w("Logger", "Facebook register invalide token");
							Session.getActiveSession().closeAndClearTokenInformation();
							Session.setActiveSession(new Session(getActivity()));
							Session.getActiveSession().openForRead(
									new Session.OpenRequest(RegisterFragment.this).setPermissions(permission)
											.setCallback(statusCallback));
						}
					}
					// The Facebook username and email overwrite whatever the user had typed; the
					// picture download is delegated to the activity with a null listener.
					if (user != null) {
						mFbUser = new FbUserInfos(user);
						mActivity.requestImageDownload(mFbUser.pictureUrl,
								SizeHelper.getProfileImageSize(getResources()), null);

						Log.i("Logger", "Facebook username:" + mFbUser.username + " email:" + mFbUser.email);

						mUsernameEditText.setText(mFbUser.username);
						mEmailEditText.setText(mFbUser.email);
					}
				}
			}
		}).executeAsync();
	}

	public static boolean isMailValid(String email) {
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		return (matcher.matches());
	}

	/**
	 * The username must start with a letter, followed only by letters, digits or underscores;
	 * length is checked separately in verify. So user_1 passes, while 1user and user-1 fail.
	 */
	private static boolean isUsernameValid(String username) {
		String expression = "^[a-zA-Z][a-zA-Z0-9_]*$";
		CharSequence inputStr = username;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		return (matcher.matches());
	}

	/**
	 * Checks run in a fixed order and report only the first failure: email empty, email format,
	 * username empty, length from 3 to 15 inclusive, allowed characters, password empty, password
	 * shorter than 6. For example ab fails on length before its characters are checked, and a
	 * 5-character password fails as too short.
	 */
	private boolean verify(String email, String username, String password) {
		boolean res = true;
		if (email == null || email.length() == 0) {
			Toast.makeText(getActivity(), getString(R.string.error_email_empty), Toast.LENGTH_SHORT).show();
			res = false;
		} else if (isMailValid(email) == false) {
			Toast.makeText(getActivity(), getString(R.string.error_email_invalid), Toast.LENGTH_SHORT).show();
			res = false;
		} else if (username == null || username.length() == 0) {
			Toast.makeText(getActivity(), getString(R.string.error_username_empty), Toast.LENGTH_SHORT).show();
			res = false;
		} else if (username.length() < 3 || username.length() > 15) {
			Toast.makeText(getActivity(), getString(R.string.error_username_length), Toast.LENGTH_SHORT).show();
			res = false;
		} else if (isUsernameValid(username) == false) {
			Toast.makeText(getActivity(), getString(R.string.error_username_contains), Toast.LENGTH_SHORT).show();
			res = false;
		} else if (password == null || password.length() == 0) {
			Toast.makeText(getActivity(), getString(R.string.error_password_empty), Toast.LENGTH_SHORT).show();
			res = false;
		} else if (password.length() < 6) {
			Toast.makeText(getActivity(), getString(R.string.error_password_short), Toast.LENGTH_SHORT).show();
			res = false;
		}
		return (res);
	}
	
	// Register request done
  	// MUST not do UI action if fragment is not attach
  	public void notify(RegisterResponse _data) {
  		if (isActivityDetached() == false)
  		{
  			mPopup.dismiss();
        	// The server's error text is compared with resource strings to pick a localized
        	// message; any other text is shown exactly as received.
        	if (_data.hasError()) {
        		String err = _data.getErr();
        		
				if (err.equals(getString(R.string.register_error_email_already_taken))) {
					Toast.makeText(getActivity(), getString(R.string.error_email_taken), Toast.LENGTH_SHORT).show();
				} else if (err.equals(getString(R.string.register_error_username_not_available))) {
					Toast.makeText(getActivity(), getString(R.string.error_username_taken), Toast.LENGTH_SHORT).show();
				} else if (err.equals(getString(R.string.register_error_email_parameter_is_invalid))) {
					Toast.makeText(getActivity(), getString(R.string.error_email_invalid), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
				}
			} else {
				mActivity.registerSuccess(_data);
				// mFbUser is null when Facebook was not used, and it is handed over in that state.
				ClassHelper.moveToUpdateAccountFragment(RegisterFragment.this, mFbUser);
			}
        }
  	}

	/**
	 * Any URL other than the privacy URL gets the terms title, because the only links added to the
	 * terms text point to those two URLs. The page opens in a web view fragment through the app's
	 * own navigation.
	 */
	public class TermsLinkMovementMethod extends CustomLinkMovementMethod {

		@Override
		protected void processUrl(String _url) {

			String title;
			if (_url.equals(getString(R.string.evravex_privacy_url)))
				title = getString(R.string.settings_privacy);
			else
				title = getString(R.string.settings_term);

			KeyboardHelper.closeKeyboard(getActivity());

			mNavigation.navigate(LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(title, _url));
		}

	}
}
