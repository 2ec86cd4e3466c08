/*
 * Base for the app's fragments. It creates an action-bar progress manager for the attaching
 * activity, initialises it when the view is created, and offers a check for a lost activity.
 */
package com.evravex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.util.view.ActionBarProgressBarManager;

public abstract class FragmentBase extends Fragment {

    protected ActionBarProgressBarManager mActionBarProgressBarManager = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActionBarProgressBarManager = new ActionBarProgressBarManager(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach always runs before this, so the manager exists. The null return means
        // subclasses inflate their own view and call super only for this setup.
        mActionBarProgressBarManager.init();
        return null;
    }

    protected boolean isActivityDetached() {
        // True when the fragment is detached or has no activity, so callers can check before using
        // getActivity.
        return isDetached() || getActivity() == null;
    }
}
