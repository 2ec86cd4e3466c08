/*
 * A RoboSpice service whose cache manager holds a single persister that stores bitmaps in files.
 * The number of its worker threads comes from a shared constant.
 */
package com.evravex.service;

import android.app.Application;

import com.evravex.constants.ClassConstants;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.binary.InFileBitmapObjectPersister;
import com.octo.android.robospice.persistence.exception.CacheCreationException;

/**
 * Downloads images, with the bitmaps cached in files.
 */
public class ImagesDownloadSpiceService extends SpiceService {

    @Override
    public CacheManager createCacheManager(Application _application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        // This is the only persister, so the service caches only the result types this bitmap
        // persister handles.
        cacheManager.addPersister(new InFileBitmapObjectPersister(_application));
        return cacheManager;
    }

    @Override
    public int getThreadCount() {
        // Sets how many image requests this service runs in parallel.
        return ClassConstants.ROBOSPICE_IMAGE_NUMBER_THREAD;
    }
}
