package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK 3 Graph request (com.facebook.Request), which no registry serves.
 * No session is ever opened here, so every request fails as the SDK fails a request made with a
 * session that is not open: its callback gets a response with an error and no graph object.
 */
public class Request {
    private final Callback mCallback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mCallback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                if (callback != null) {
                    callback.onCompleted(null, response);
                }
            }
        });
    }

    public final RequestAsyncTask executeAsync() {
        RequestAsyncTask task = new RequestAsyncTask(this);
        task.execute();
        return task;
    }

    Response run() {
        return new Response(new FacebookRequestError(new FacebookException("Session provided to a Request in un-opened state.")));
    }

    Callback getCallback() {
        return mCallback;
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
