/*
 * Shows the account entry screen, whose three buttons each navigate to one screen: the sign-up,
 * login or account-update fragment. When the options menu is built, it is cleared and the
 * navigation menu is disabled, so only these buttons lead onward. The screen slides in from the
 * bottom and can be shown to users who are not logged in.
 */
package com.evravex.fragments.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.AnimationHelper;
import com.evravex.interfaces.LoginAuthorization;
import com.crashlytics.android.Crashlytics;

/*
 * Fragment à afficher pour entrer les identifiants de connexion et s'inscrire
 * */
public class AuthenticationFragment extends FragmentNavigationMenu implements LoginAuthorization {
	
	private final static String TAG = "AuthenticationFragment";
    /**
     * Returned by needBeLogged, so this screen can be reached without a logged-in user.
     */
    private final static boolean NEED_BE_LOGGED = false;
	
	@Override
	public int typeView() {
		return R.id.container3;
	}

	public static AuthenticationFragment newInstance() {
		return new AuthenticationFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View viewRoot = inflater.inflate(R.layout.fragment_account_authentication, container, false);
		// Each click passes null as arguments, so the target fragment starts with no extra data.
		viewRoot.findViewById(R.id.signup_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNavigation.navigate(RegisterFragment.class, null);
			}
		});
		viewRoot.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNavigation.navigate(LoginFragment.class, null);
			}
		});
		viewRoot.findViewById(R.id.update_account_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNavigation.navigate(UpdateAccountFragment.class, null);
			}
		});
		return viewRoot;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The options menu is emptied and the navigation menu disabled, leaving only the buttons
		// and the welcome title.
		menu.clear();
		mMenuInteractionAccess.disableMenu();
		getActivity().getActionBar().setTitle(R.string.register_welcome);
	}

	@Override
	public boolean needBeLogged() {
		return NEED_BE_LOGGED;
	}

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
		AnimationHelper.setFromBot(_ft);
	}
}
