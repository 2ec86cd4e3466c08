package com.evravex.fragments.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evravex.R;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.AnimationHelper;
import com.evravex.helper.FragmentManagerHelper;

/**
 * Ends the account creation flow: pops UpdateAccountFragment and the account screens below it, and
 * this fragment with them, back to the screen the user came from.
 */
public class AfterUpdateAccountFragment extends FragmentNavigationMenu {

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
	public void setUpAnimation(FragmentTransaction _ft) {
		AnimationHelper.closeLastFromBot(_ft);
	}

	@Override
	public int typeView() {
		return R.id.container3;
	}

	public static AfterUpdateAccountFragment newInstance() {
		return new AfterUpdateAccountFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// onCreate runs inside the transaction that shows this fragment, before its own entry is
		// on the back stack, so the last entry is UpdateAccountFragment's.
		FragmentManager fm = getFragmentManager();
		int count = fm.getBackStackEntryCount();
		boolean fromRegister = count > 0
				&& UpdateAccountFragment.TAG.equals(fm.getBackStackEntryAt(count - 1).getName());

		FragmentManagerHelper.removeNLastsFragment(fm,
				fromRegister ? FLOW_ENTRIES_FROM_REGISTER : FLOW_ENTRIES_FROM_AUTHENTICATION);
	}
}
