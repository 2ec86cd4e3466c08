package com.evravex.service;

import com.evravex.constants.ClassConstants;
import com.octo.android.robospice.Jackson2SpringAndroidSpiceService;

/**
 * Runs the REST requests (Spring RestTemplate with Jackson 2), with a JSON file cache.
 */
public class RestRequestsSpiceService extends Jackson2SpringAndroidSpiceService {

    @Override
    public int getThreadCount() {
        return ClassConstants.ROBOSPICE_REST_REQUEST_NUMBER_THREAD;
    }
}
