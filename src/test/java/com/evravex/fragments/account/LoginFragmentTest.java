/*
 * Covers signing in from the login screen reached through the dashboard's post action: a sign-in
 * that survives an activity restart, a sign-out that clears the stored token, empty fields that
 * send no request, a wrong password, backing out during a request, and the forgot password dialog.
 * Requests are counted from the test server's request log, whose entries start with method and
 * path.
 */
package com.evravex.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.activity.MainActivity;
import com.evravex.fragments.DashboardFragment;
import com.evravex.fragments.preference.SettingsMainFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.helper.PreferencesHelper;
import com.evravex.testing.AppTest;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends AppTest {

    /** From the dashboard's post action to the login screen. */
    private View openLogin() throws Exception {
        // Posting while signed out opens the authentication screen in container3, whose login
        // button leads to the login form.
        mApp.waitFor(R.id.container, DashboardFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        mApp.waitFor(R.id.container3, AuthenticationFragment.class).getView().findViewById(R.id.login_button).performClick();
        return mApp.waitFor(R.id.container3, LoginFragment.class).getView();
    }

    /**
     * Fills both fields and taps login; checking the fields and sending the request both happen on
     * that click.
     */
    private static void login(View _login, String _username, String _password) {
        ((EditText) _login.findViewById(R.id.login_username_edittext)).setText(_username);
        ((EditText) _login.findViewById(R.id.login_password_edittext)).setText(_password);
        _login.findViewById(R.id.login_button).performClick();
    }

    private long loginRequests() {
        // Counts login requests by their method and path prefix, so the empty-field checks can
        // show that none were sent.
        return mApp.server.requests().stream().filter(r -> r.startsWith("POST /account/login")).count();
    }

    @Test
    public void signsInStaysSignedInAfterARestartAndSignsOut() throws Exception {
        login(openLogin(), "alice", "alice123");
        // Signing in both closes the container3 screen and fills the user infos, so the wait
        // requires both.
        mApp.until(() -> mApp.shown(R.id.container3) == null && mApp.activity().getLoggedInformations().getUserInfos() != null);
        assertEquals("alice", mApp.activity().getLoggedInformations().getUserInfos().getUsername());

        // The restarted activity is a new object, so it is fetched again; the user must come back
        // from what was stored, without a new login.
        mApp.restart();
        MainActivity activity = mApp.activity();
        mApp.until(() -> activity.getLoggedInformations().getUserInfos() != null);
        assertEquals("alice", activity.getLoggedInformations().getUserInfos().getUsername());

        View drawer = activity.findViewById(R.id.navigation_drawer);
        drawer.findViewById(R.id.drawer_profile).performClick();
        mApp.waitFor(R.id.container, ProfileFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        mApp.waitFor(R.id.container3, SettingsMainFragment.class).getView().findViewById(R.id.settings_logout_button).performClick();
        // Confirming the dialog is what signs out; the stored token must be gone too, so a restart
        // can't restore the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mApp.idle();
        assertFalse(activity.getLoggedInformations().isUserLogged());
        assertNull(activity.getLoggedInformations().getUserInfos());
        assertNull(PreferencesHelper.getLastToken(PreferencesHelper.getDefaultSharedPreferences(activity)));

        // Pops the settings screen; with nobody signed in, the profile entry must then lead to
        // authentication.
        activity.getSupportFragmentManager().popBackStackImmediate();
        drawer.findViewById(R.id.drawer_profile).performClick();
        mApp.waitFor(R.id.container3, AuthenticationFragment.class);
        // A restart after signing out must stay signed out.
        mApp.restart();
        assertFalse(mApp.activity().getLoggedInformations().isUserLogged());
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordFails() throws Exception {
        View login = openLogin();
        // Each empty field shows its own toast; the request count is read after idling so any
        // queued work has run first.
        login(login, "", "alice123");
        assertEquals(mApp.activity().getString(R.string.error_username_empty), ShadowToast.getTextOfLatestToast());
        login(login, "alice", "");
        assertEquals(mApp.activity().getString(R.string.error_password_empty), ShadowToast.getTextOfLatestToast());
        mApp.idle();
        assertEquals(0, loginRequests());

        // A wrong password shows the failure toast and leaves the login screen open for another
        // try.
        login(login, "alice", "wrong123");
        mApp.until(() -> mApp.activity().getString(R.string.error_login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mApp.activity().getLoggedInformations().isUserLogged());
        assertTrue(mApp.shown(R.id.container3) instanceof LoginFragment);

        // Back while the backend answers leaves the screen; its answer then changes nothing.
        login(login, "alice", "alice123");
        // Back goes to the progress dialog and leaves the login screen while the request is still
        // out; the test then waits for this second request to reach the server and idles so its
        // answer is handled before checking that nobody is signed in.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(mApp.shown(R.id.container3) instanceof LoginFragment);
        mApp.until(() -> loginRequests() == 2);
        mApp.idle();
        assertFalse(mApp.activity().getLoggedInformations().isUserLogged());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndAsksTheBackend() throws Exception {
        openLogin().findViewById(R.id.login_forgot_password_textview).performClick();
        mApp.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText email = (EditText) dialog.findViewById(R.id.dialog_forgot_passowrd_edittext);
        TextView error = (TextView) dialog.findViewById(R.id.dialog_forgot_password_error_textview);
        // This address is rejected by the dialog's own check: the error shows and the dialog stays
        // open.
        email.setText("alice@example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(mApp.activity().getString(R.string.error_email_invalid), error.getText().toString());
        assertTrue(dialog.isShowing());

        email.setText("alice@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A valid address closes the dialog and sends a reset request carrying it.
        mApp.until(() -> mApp.server.requests().stream().anyMatch(r -> r.startsWith("POST /account/reset_password") && r.contains("alice@example.com")));
        assertFalse(dialog.isShowing());
    }
}
