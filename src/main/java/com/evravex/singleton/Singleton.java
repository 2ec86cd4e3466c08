/*
 * Lazily creates one shared instance under a class lock and keeps a single flag on it, which
 * starts false and changes only through setIsPlayerOpen.
 */
package com.evravex.singleton;

/**
 * App-wide state: whether the music list (MusicsFragment) is open.
 */
public class Singleton {

    private static Singleton sInstance;

    private boolean mIsPlayerOpen = false;

    public static synchronized Singleton getInstance() {
        if (sInstance == null) {
            sInstance = new Singleton();
        }
        return sInstance;
    }

    public boolean isPlayerOpen() {
        return mIsPlayerOpen;
    }

    public void setIsPlayerOpen(boolean _isPlayerOpen) {
        mIsPlayerOpen = _isPlayerOpen;
    }
}
