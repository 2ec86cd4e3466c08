/*
 * onCreate makes a session active if none is, restored from the bundle or new; from onResume to
 * onPause the callback joins the active session and, through the static resumed list, any session
 * made active later.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 lifecycle helper (com.facebook.UiLifecycleHelper), which no
 * registry serves. As in the SDK, it makes sure an active session exists, and while resumed its
 * callback hears the active session, also one set later.
 */
public class UiLifecycleHelper {
    private static final List<UiLifecycleHelper> sResumedHelpers = new ArrayList<UiLifecycleHelper>();

    private final Activity mActivity;
    private final Session.StatusCallback mCallback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    static void activeSessionSet(Session session) {
        for (UiLifecycleHelper helper : sResumedHelpers) {
            session.addCallback(helper.mCallback);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(mActivity, null, mCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(mActivity);
            }
            Session.setActiveSession(session);
        }
    }

    public void onResume() {
        sResumedHelpers.add(this);
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(mCallback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        Session.saveSession(Session.getActiveSession(), outState);
    }

    public void onPause() {
        sResumedHelpers.remove(this);
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(mCallback);
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
