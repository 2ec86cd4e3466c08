/*
 * Shows a username and password form, checks that neither field is empty, then hands the
 * credentials to the hosting activity, which must implement ActivityInterface and reports back
 * through notifyLogin. A progress dialog is created just before the request is sent and is
 * dismissed in notifyLogin, so notifyLogin relies on the button handler having run first. A
 * response with a null code counts as success: the activity is told, then navigation moves to
 * AfterLoginFragment. A non-null code shows a failure toast and leaves the form in place. While
 * the fragment is shown, the options menu is emptied and disabled, and the home item pops the back
 * stack.
 */
package com.evravex.fragments.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evravex.R;
import com.evravex.fragments.ForgoPasswordDialogFragment;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.KeyboardHelper;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.account.LoginResponse;
import com.evravex.request.coteriesapi.requestparameter.LoginParam;
import com.crashlytics.android.Crashlytics;

public class LoginFragment extends FragmentNavigationMenu implements LoginAuthorization {

	private static final String TAG = "LoginFragment";
	
	private static final boolean NEED_BE_LOGGED = false;
	
	/**
	 * Bundle key under which mLoginAsked is written in onSaveInstanceState and read back in
	 * onCreate.
	 */
	private static final String LOGIN_ASKED = "login_asked";
	
	private EditText mUsername;
	private EditText mPassword;
	
	/**
	 * Replaced on each accepted login click; notifyLogin dismisses whichever dialog was created
	 * last.
	 */
	private ProgressDialog mDialog;
	
	private boolean mLoginAsked;
	
	/**
	 * The attached activity, cast in onAttach; attaching to an activity that doesn't implement
	 * ActivityInterface throws ClassCastException at that point.
	 */
	private ActivityInterface mActivity;
	
	public static LoginFragment newInstance() {
    	return new LoginFragment();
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
        
        // clear previous value
        mLoginAsked = false;
        
        // Only a recreated fragment has saved state; a fresh one keeps the false set above.
        if (savedInstanceState != null) {
        	mLoginAsked = savedInstanceState.getBoolean(LOGIN_ASKED);
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View viewRoot = inflater.inflate(R.layout.fragment_account_login, container, false);
        
        Button loginButton = (Button)viewRoot.findViewById(R.id.login_button);
        mUsername = (EditText)viewRoot.findViewById(R.id.login_username_edittext);
        mPassword = (EditText)viewRoot.findViewById(R.id.login_password_edittext);
        final View forgotPassword = viewRoot.findViewById(R.id.login_forgot_password_textview);

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgoPasswordDialogFragment.newInstance().show(getFragmentManager(), null);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = mUsername.getText().toString();
		        String password = mPassword.getText().toString();
		        // The keyboard is closed on every click, whether or not the input then passes the
		        // checks.
		        KeyboardHelper.closeKeyboard(getActivity());
		        // Checks stop at the first empty field, so with both fields empty only the
		        // username message shows; text made only of spaces counts as filled.
		        if (username.length() == 0) {
		        	Toast.makeText(getActivity(), getString(R.string.error_username_empty),
		        			Toast.LENGTH_SHORT).show();
		        } else if (password.length() == 0)
		        {
		        	Toast.makeText(getActivity(), getString(R.string.error_password_empty),
                    Toast.LENGTH_SHORT).show();
		        } else 
		        {
		        	Crashlytics.log("Before create progressDialog in LoginFragment");
		        	// The dialog must exist before the request starts, because notifyLogin calls
		        	// dismiss on it without a null check.
		        	mDialog = DialogHelper.createProgressDialog(getActivity(), true, R.string.general_verifying_credentials,
		        			null);
		        	mActivity.doLoginRequest(LoginFragment.this, new LoginParam(username,
                            password));
			     }
			}
		});
        
        return viewRoot;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	outState.putBoolean(LOGIN_ASKED, mLoginAsked);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Crashlytics.log(Log.INFO, TAG, String.format("onDetach"));
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
    	// Clearing drops any items already placed in the menu, so this screen shows no actions of
    	// its own.
    	menu.clear();
    	mMenuInteractionAccess.disableMenu();
    	
    	getActivity().getActionBar().setTitle(getString(R.string.general_login));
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
    public int typeView() {
    	return (R.id.container3);
    }
    
    // Override to set different behaviour
  	@Override
  	public boolean needBeLogged() {
  		return (NEED_BE_LOGGED);
  	}
    
    public static interface ActivityInterface
    {
    	public void loginSuccess(LoginResponse _response);
    	public void doLoginRequest(LoginFragment _fragment, LoginParam _param);
    }
    
    // Login request done
  	// MUST not do UI action if fragment is not attach
    public void notifyLogin(LoginResponse _data) {
		// isAdded is false once the fragment is removed or detached, so a late response is
		// dropped, including the dialog dismissal.
		if (isAdded())
		{
			Crashlytics.log(Log.INFO, TAG, String.format("notifyLogin, after check detached"));
			mDialog.dismiss();
			// Success is signalled by the absence of a code; any code, whatever its value, is
			// treated as a failed login.
			if (_data.getCode() != null)
			{
				Toast.makeText(getActivity(), getString(R.string.error_login_failed),
		    			Toast.LENGTH_SHORT).show();
			} else
			{
				// The activity receives the response before navigation starts, so it already holds
				// the login data when AfterLoginFragment is created.
				mActivity.loginSuccess(_data);
				mNavigation.navigate(AfterLoginFragment.class, null);
			}
		}
	}
    
    public void notifyLoginError() {
    	
    }
}
