package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 session (com.facebook.Session), which no registry serves. The
 * sign-in service can't be reached from here: a session is created with no token, an attempt to
 * open it fails with CLOSED_LOGIN_FAILED and a FacebookException, and it is never opened. As in
 * the SDK, the state changes at once and the callbacks hear of it later, on the main thread.
 */
public class Session {
    private static final String SAVE_KEY = "com.facebook.sdk.Session.saveSessionKey";

    private static Session sActiveSession;

    private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SessionState mState = SessionState.CREATED;

    public Session(Context context) {
    }

    public static final Session getActiveSession() {
        return sActiveSession;
    }

    public static final void setActiveSession(Session session) {
        if (sActiveSession != session) {
            sActiveSession = session;
            if (session != null) {
                UiLifecycleHelper.activeSessionSet(session);
            }
        }
    }

    /**
     * As in the SDK, a new session is opened only when the login UI is allowed, since no token is
     * cached; it then becomes the active session and fails to open.
     */
    public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI) {
            return null;
        }
        Session session = new Session(context);
        setActiveSession(session);
        session.openForRead(new OpenRequest(fragment).setCallback(callback));
        return session;
    }

    public static final void saveSession(Session session, Bundle bundle) {
        if (bundle != null && session != null) {
            bundle.putSerializable(SAVE_KEY, session.mState);
        }
    }

    public static final Session restoreSession(Context context, TokenCachingStrategy cachingStrategy, StatusCallback callback, Bundle bundle) {
        SessionState state = bundle == null ? null : (SessionState) bundle.getSerializable(SAVE_KEY);
        if (state == null) {
            return null;
        }
        Session session = new Session(context);
        session.mState = state;
        session.addCallback(callback);
        return session;
    }

    public final void openForRead(OpenRequest openRequest) {
        if (mState != SessionState.CREATED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open an already opened session.");
        }
        addCallback(openRequest.mCallback);
        changeState(SessionState.OPENING, null);
        changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Log in attempt failed: the sign-in service can't be reached."));
    }

    // The SDK asks new permissions of an open session only, and no session opens here.
    public final void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
        throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
    }

    public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
    }

    // No sign-in screen is ever started, so no result is the session's.
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final void closeAndClearTokenInformation() {
        if (mState == SessionState.CREATED || mState == SessionState.OPENING) {
            changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Log in attempt aborted."));
        }
    }

    public final SessionState getState() {
        return mState;
    }

    public final boolean isOpened() {
        return mState.isOpened();
    }

    public final boolean isClosed() {
        return mState.isClosed();
    }

    // No application is registered with the unreachable service.
    public final String getApplicationId() {
        return null;
    }

    // The empty token of a session that never signed in.
    public final String getAccessToken() {
        return "";
    }

    public final List<String> getPermissions() {
        return Collections.emptyList();
    }

    public final void addCallback(StatusCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public final void removeCallback(StatusCallback callback) {
        mCallbacks.remove(callback);
    }

    private void changeState(final SessionState state, final Exception exception) {
        mState = state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(mCallbacks)) {
                    callback.call(Session.this, state, exception);
                }
            }
        });
    }

    public interface StatusCallback {
        public void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private StatusCallback mCallback;

        public OpenRequest(Fragment fragment) {
        }

        public final OpenRequest setCallback(StatusCallback statusCallback) {
            mCallback = statusCallback;
            return this;
        }

        public final OpenRequest setPermissions(String... permissions) {
            return this;
        }
    }

    public static final class NewPermissionsRequest {

        public NewPermissionsRequest(Fragment fragment, String... permissions) {
        }
    }
}
