/*
 * Navigation-menu fragment for closing the music player, shown in the second container with the
 * close-from-bottom transition. While it is being created, it passes the fragment manager and the
 * music list's stack tag to FragmentManagerHelper.
 */
package com.evravex.fragments.musics;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evravex.R;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.AnimationHelper;
import com.evravex.helper.FragmentManagerHelper;

public class CloseMusicPlayerFragment extends FragmentNavigationMenu {

	@Override
	public void setUpAnimation(FragmentTransaction _ft) {
		AnimationHelper.closeLastFromBot(_ft);
	}

	@Override
	public int typeView() {
		return R.id.container2;
	}

	public static CloseMusicPlayerFragment newInstance() {
		return new CloseMusicPlayerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// This runs in onCreate, so the helper works on the fragment manager before this fragment
		// has any view.
		FragmentManagerHelper.removeToTagFragmentInclusive(getFragmentManager(), MusicsFragment.TAG_STACK);
	}
}
