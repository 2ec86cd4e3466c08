package com.evravex.singleton;

import java.util.HashMap;

/**
 * Music downloads in progress, by URL, with their progress in percent. The download callbacks
 * update it with setProgress and end it with removeFile.
 */
public class MusicDownloadSingleton {

    private static MusicDownloadSingleton sInstance;

    private final HashMap<String, Integer> mProgress = new HashMap<String, Integer>();

    public static synchronized MusicDownloadSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new MusicDownloadSingleton();
        }
        return sInstance;
    }

    public boolean isDownloading(String _url) {
        return mProgress.containsKey(_url);
    }

    public void addFile(String _url) {
        mProgress.put(_url, 0);
    }

    public void setProgress(String _url, int _progress) {
        if (mProgress.containsKey(_url)) {
            mProgress.put(_url, _progress);
        }
    }

    public void removeFile(String _url) {
        mProgress.remove(_url);
    }

    /**
     * 0 for a URL that is not downloading.
     */
    public int getProgress(String _url) {
        Integer progress = mProgress.get(_url);
        return progress == null ? 0 : progress;
    }
}
