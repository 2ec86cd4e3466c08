package com.evravex.fragments.retained;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evravex.service.LocalRestRequestsSpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * Retained fragment owning the SpiceManager of the local JSON cache, so it outlives activity
 * recreation.
 */
public class LocalRestRequestsFragment extends Fragment {

    public static final String FRAGMENT_TAG = "LocalRequestsFragmentTag";

    private SpiceManager spiceManager = new SpiceManager(LocalRestRequestsSpiceService.class);

    public static LocalRestRequestsFragment newInstance() {
        return new LocalRestRequestsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    protected SpiceManager getSpiceManager() {
        return spiceManager;
    }

}
