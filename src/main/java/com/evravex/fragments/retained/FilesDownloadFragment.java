/*
 * Keeps two RoboSpice request managers, one per download service, inside a retained fragment so
 * they outlive re-creation of the host activity. Both managers are started with the activity in
 * onStart and asked to stop in onStop. Subclasses reach them through the protected getters to
 * queue file or image downloads.
 */
package com.evravex.fragments.retained;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evravex.service.FilesDownloadSpiceService;
import com.evravex.service.ImagesDownloadSpiceService;
import com.octo.android.robospice.SpiceManager;

public class FilesDownloadFragment extends Fragment {

    public static final String FRAGMENT_TAG = "FilesDownloadFragmentTag";

    private SpiceManager filesSpiceManager = new SpiceManager(FilesDownloadSpiceService.class);
    private SpiceManager imagesSpiceManager = new SpiceManager(ImagesDownloadSpiceService.class);

    public static FilesDownloadFragment newInstance() {
        return new FilesDownloadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps both managers and their pending requests across
        // configuration changes instead of building new ones.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        filesSpiceManager.start(getActivity());
        imagesSpiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        // The isStarted guard means a manager that never started is not asked to stop.
        if (filesSpiceManager.isStarted()) {
            filesSpiceManager.shouldStop();
        }
        if (imagesSpiceManager.isStarted()) {
            imagesSpiceManager.shouldStop();
        }
        super.onStop();
    }

    protected SpiceManager getFilesDownloadSpiceManager() {
        return filesSpiceManager;
    }

    protected SpiceManager getImagesDownloadSpiceManager() {
        return imagesSpiceManager;
    }

}
