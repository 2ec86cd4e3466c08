package com.evravex.testing;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.activity.MainActivity;
import com.evravex.stubs.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The app as a user starts it, against the replacement servers: tests start one App each and stop
 * it at the end.
 */
public class App {

    public final StubServer server;
    public ActivityController<MainActivity> controller;

    private App(StubServer _server) {
        server = _server;
    }

    /** Starts the servers, does the host's part, and launches MainActivity. */
    public static App start() throws Exception {
        App app = new App(startServer());
        try {
            Host.prepare(RuntimeEnvironment.getApplication());
            // A new process: the image loader of an earlier test kept that test's cache folder.
            if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
            }
            app.controller = Robolectric.buildActivity(MainActivity.class).setup();
            app.idle();
        } catch (Exception | Error e) {
            // Other test runs wait for the port.
            app.stop();
            throw e;
        }
        return app;
    }

    /** Test runs on this machine share the servers' port: waits until it is free. */
    private static StubServer startServer() throws Exception {
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                return StubServer.start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** Ends MainActivity and starts a new one, as after a restart of the app; preferences stay. */
    public void restart() throws Exception {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until _done, for answers that come back from other threads. */
    public void until(Callable<Boolean> _done) throws Exception {
        Host.idleUntil(_done, 15000);
    }

    /** Lets the work in flight finish: a short, bounded wait on the main looper. */
    public void idle() throws Exception {
        final long end = System.currentTimeMillis() + 300;
        Host.idleUntil(() -> System.currentTimeMillis() > end, 5000);
    }

    /** The fragment shown in a container, after pending transactions. */
    public Fragment shown(int _container) {
        activity().getSupportFragmentManager().executePendingTransactions();
        return activity().getSupportFragmentManager().findFragmentById(_container);
    }

    /** Waits until a container shows a fragment of the given class, and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T waitFor(int _container, final Class<T> _class) throws Exception {
        until(() -> _class.isInstance(shown(_container)) && shown(_container).getView() != null);
        return (T) shown(_container);
    }

    /** Signs a seeded user in as the login screen does, and waits for the profile. */
    public void signIn(String _username) throws Exception {
        StubServer.Account account = server.user(_username);
        com.evravex.model.coteriesapi.account.LoginResponse response = new com.evravex.model.coteriesapi.account.LoginResponse();
        response.setToken(account.token);
        activity().loginSuccess(response);
        until(() -> activity().getLoggedInformations().getUserInfos() != null);
    }

    /** Every text a view tree shows, for finding what a screen says. */
    public static String texts(View _view) {
        StringBuilder out = new StringBuilder();
        collect(_view, out);
        return out.toString();
    }

    private static void collect(View _view, StringBuilder _out) {
        if (_view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (_view instanceof TextView && ((TextView) _view).getText().length() > 0) {
            _out.append(((TextView) _view).getText()).append('\n');
        }
        if (_view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) _view).getChildCount(); i++) {
                collect(((ViewGroup) _view).getChildAt(i), _out);
            }
        }
    }
}
