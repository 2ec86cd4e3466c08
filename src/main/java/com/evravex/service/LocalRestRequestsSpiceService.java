/*
 * A RoboSpice service whose cache manager stores results as JSON files through Jackson 2. The
 * number of its worker threads comes from a shared constant.
 */
package com.evravex.service;

import android.app.Application;

import com.evravex.constants.ClassConstants;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.springandroid.json.jackson2.Jackson2ObjectPersisterFactory;

/**
 * Serves the cache reads and writes of the API answers: any class, stored as JSON files.
 */
public class LocalRestRequestsSpiceService extends SpiceService {

    @Override
    public CacheManager createCacheManager(Application _application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        // The factory creates a persister for each result class as it is requested, so no class
        // has to be registered here.
        cacheManager.addPersister(new Jackson2ObjectPersisterFactory(_application));
        return cacheManager;
    }

    @Override
    public int getThreadCount() {
        // Sets how many cache requests this service runs in parallel.
        return ClassConstants.ROBOSPICE_LOCAL_REST_REQUEST_NUMBER_THREAD;
    }
}
