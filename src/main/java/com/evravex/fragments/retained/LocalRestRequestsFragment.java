package com.evravex.fragments.retained;

import com.evravex.service.LocalRestRequestsSpiceService;

/**
 * Retained fragment owning the SpiceManager of the local JSON cache, so it outlives activity
 * recreation.
 */
public class LocalRestRequestsFragment extends RestRequestsFragment {

    public static final String FRAGMENT_TAG = "LocalRequestsFragmentTag";

    public LocalRestRequestsFragment() {
        super(LocalRestRequestsSpiceService.class);
    }

    public static LocalRestRequestsFragment newInstance() {
        return new LocalRestRequestsFragment();
    }
}
