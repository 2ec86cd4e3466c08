package com.evravex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;

/**
 * Screen shown in place of one that has nothing to show. The menu is disabled, so the home button
 * goes back.
 */
public class ErrorFragment extends FragmentNavigationMenu {

	public ErrorFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);

		View viewRoot = _inflater.inflate(R.layout.fragment_error, _container, false);

		mMenuInteractionAccess.disableMenu();

		return viewRoot;
	}

	@Override
	public void onCreateOptionsMenu(Menu _menu, MenuInflater _inflater) {
		super.onCreateOptionsMenu(_menu, _inflater);
		_menu.clear();
		mMenuInteractionAccess.disableMenu();
		getActivity().getActionBar().setTitle(R.string.app_name);
	}
}
