package com.evravex.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a progress wheel with a text. It can't be cancelled: the code that showed it dismisses it.
 */
public class LoadingDialogFragment extends DialogFragment {

	private final static String LOADING_TEXT = "loading_text";

	public static LoadingDialogFragment newInstance(String _text) {
		LoadingDialogFragment f = new LoadingDialogFragment();

		Bundle args = new Bundle();
		args.putString(LOADING_TEXT, _text);
		f.setArguments(args);

		f.setCancelable(false);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle _savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		// Read from the arguments so a recreated dialog still has it.
		dialog.setMessage(getArguments().getString(LOADING_TEXT));
		return dialog;
	}
}
