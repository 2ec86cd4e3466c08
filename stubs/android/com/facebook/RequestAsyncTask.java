package com.facebook;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 request task (com.facebook.RequestAsyncTask), which no registry
 * serves. As in the SDK, the requests run in the background and their callbacks on the main
 * thread.
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {
    private final Request[] mRequests;

    public RequestAsyncTask(Request... requests) {
        mRequests = requests;
    }

    @Override
    protected List<Response> doInBackground(Void... params) {
        List<Response> responses = new ArrayList<Response>();
        for (Request request : mRequests) {
            responses.add(request.run());
        }
        return responses;
    }

    @Override
    protected void onPostExecute(List<Response> responses) {
        for (int i = 0; i < mRequests.length; i++) {
            Request.Callback callback = mRequests[i].getCallback();
            if (callback != null) {
                callback.onCompleted(responses.get(i));
            }
        }
    }
}
