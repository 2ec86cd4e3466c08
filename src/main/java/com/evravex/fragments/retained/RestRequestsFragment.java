/*
 * Retained fragment owning one SpiceManager built for a given SpiceService class. Subclasses pick
 * the service through the protected constructor. The manager starts in onStart and is asked to
 * stop in onStop. Retention keeps the same instance, and so the same manager, across activity
 * recreation.
 */
package com.evravex.fragments.retained;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evravex.service.RestRequestsSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

/**
 * Retained fragment owning the SpiceManager of the REST requests, so they outlive activity
 * recreation.
 */
public class RestRequestsFragment extends Fragment {

    public static final String FRAGMENT_TAG = "EvravexApiRequestsFragmentTag";

    private final SpiceManager spiceManager;

    public RestRequestsFragment() {
        this(RestRequestsSpiceService.class);
    }

    protected RestRequestsFragment(Class<? extends SpiceService> _serviceClass) {
        // Created once per fragment instance; retention keeps it across recreation.
        spiceManager = new SpiceManager(_serviceClass);
    }

    public static RestRequestsFragment newInstance() {
        return new RestRequestsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without retention, a recreated activity would get a new fragment and a new manager.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        // Started before super.onStart, bound to the current activity.
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops only a manager that is running.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    protected SpiceManager getSpiceManager() {
        return spiceManager;
    }

}
