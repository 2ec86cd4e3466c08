package com.evravex.fragments.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evravex.R;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.AnimationHelper;
import com.evravex.helper.FragmentManagerHelper;

/**
 * Ends the login flow: pops LoginFragment and the AuthenticationFragment below it, and this
 * fragment with them, back to the screen the user came from.
 */
public class AfterLoginFragment extends FragmentNavigationMenu {

	/**
	 * AuthenticationFragment then LoginFragment.
	 */
	private static final int FLOW_ENTRIES = 2;

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
		AnimationHelper.closeLastFromBot(_ft);
	}

	@Override
	public int typeView() {
		return R.id.container3;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// onCreate runs inside the transaction that shows this fragment, before its own entry is
		// on the back stack; the pop runs later and removes that entry too.
		FragmentManagerHelper.removeNLastsFragment(getFragmentManager(), flowEntries());
	}

	/**
	 * The back stack entries of the flow below this fragment.
	 */
	protected int flowEntries() {
		return FLOW_ENTRIES;
	}
}
