package com.evravex.testing;

import android.view.View;
import android.widget.AdapterView;

import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A test of a job, run as a user would: each test starts the app against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected App mApp;

    @Before
    public void startApp() throws Exception {
        mApp = App.start();
    }

    @After
    public void stopApp() {
        mApp.stop();
    }

    /** What a list shows: post texts or usernames. */
    protected static List<String> list(View _root, int _id) {
        AdapterView<?> view = (AdapterView<?>) _root.findViewById(_id);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof QuoteResponse) {
                out.add(((QuoteResponse) item).getQuote());
            } else if (item instanceof User) {
                out.add(((User) item).getUsername());
            }
        }
        return out;
    }
}
