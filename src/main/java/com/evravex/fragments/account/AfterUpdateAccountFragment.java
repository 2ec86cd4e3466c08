package com.evravex.fragments.account;

import android.support.v4.app.FragmentManager;

/**
 * Ends the account creation flow: pops UpdateAccountFragment and the account screens below it, and
 * this fragment with them, back to the screen the user came from.
 */
public class AfterUpdateAccountFragment extends AfterLoginFragment {

	/**
	 * AuthenticationFragment, RegisterFragment, then UpdateAccountFragment opened with newArgs,
	 * whose entry is named UpdateAccountFragment.TAG.
	 */
	private static final int FLOW_ENTRIES_FROM_REGISTER = 3;
	/**
	 * AuthenticationFragment then UpdateAccountFragment opened directly from it.
	 */
	private static final int FLOW_ENTRIES_FROM_AUTHENTICATION = 2;

	@Override
	protected int flowEntries() {
		// Read before this fragment's own entry is on the back stack, so the last entry is
		// UpdateAccountFragment's.
		FragmentManager fm = getFragmentManager();
		int count = fm.getBackStackEntryCount();
		boolean fromRegister = count > 0
				&& UpdateAccountFragment.TAG.equals(fm.getBackStackEntryAt(count - 1).getName());
		return fromRegister ? FLOW_ENTRIES_FROM_REGISTER : FLOW_ENTRIES_FROM_AUTHENTICATION;
	}
}
