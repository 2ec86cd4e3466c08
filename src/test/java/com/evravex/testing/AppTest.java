package com.evravex.testing;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
