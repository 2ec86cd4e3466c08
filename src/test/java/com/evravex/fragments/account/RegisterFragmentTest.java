/*
 * Drives the sign-up flow against the stub backend. openRegister walks from the dashboard's post
 * action through the authentication screen to the registration form, register fills in and submits
 * the form's first step, and choose and answer act for the user in dialogs and in other apps. Each
 * test then checks what the screens show and what the stub server stored or received. The helpers
 * read Robolectric's records of the latest dialog and of started activities, so each must run
 * right after the click that opens the dialog or starts the activity it answers.
 */
package com.evravex.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.DashboardFragment;
import com.evravex.fragments.LoadUrlWebViewFragment;
import com.evravex.stubs.server.StubServer;
import com.evravex.testing.AppTest;
import com.evravex.testing.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

// Real text layout, so a tap lands on the link it aims at.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterFragmentTest extends AppTest {

    /** From the dashboard's post action to sign-up, answering yes to "complete with Facebook". */
    private View openRegister() throws Exception {
        // Each step waits for the fragment it needs in its container before clicking, because the
        // previous click's transaction may still be pending.
        mApp.waitFor(R.id.container, DashboardFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        mApp.waitFor(R.id.container3, AuthenticationFragment.class).getView().findViewById(R.id.signup_button).performClick();
        View form = mApp.waitFor(R.id.container3, RegisterFragment.class).getView();
        // The dialog shows once the form is up, so it is taken as the latest alert dialog only
        // after the wait on the line above.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the dialog's answer run before the form is handed back.
        mApp.idle();
        return form;
    }

    private static void register(View _form, String _username) {
        ((EditText) _form.findViewById(R.id.register_email_edittext)).setText(_username + "@example.org");
        ((EditText) _form.findViewById(R.id.register_username_edittext)).setText(_username);
        ((EditText) _form.findViewById(R.id.register_passwordl_edittext)).setText("secret1");
        _form.findViewById(R.id.register_next_button).performClick();
    }

    /** Picks an item of the single-choice dialog a field opens, and confirms. */
    private static void choose(View _field, String _item) {
        // The click must open the dialog, because the next line reads whatever alert dialog was
        // shown last.
        _field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // Checks each item whose text equals the wanted one. If no item matches, nothing is
        // checked and the dialog is still confirmed.
        for (int i = 0; i < list.getCount(); i++) {
            if (_item.equals(list.getItemAtPosition(i).toString())) {
                list.setItemChecked(i, true);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued tasks so that the field shows the choice before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another app (gallery, crop) answers OK to what the app started last. */
    private void answer(Uri _data) {
        Activity activity = mApp.activity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call answers
        // the oldest activity still waiting, in start order.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(_data));
    }

    @Test
    public void registersCompletesTheProfileAndTheBackendKeepsIt() throws Exception {
        // A valid first step signs the user in and moves on to the profile form, as the next two
        // lines check.
        register(openRegister(), "dave");
        View form = mApp.waitFor(R.id.container3, UpdateAccountFragment.class).getView();
        assertTrue(mApp.activity().getLoggedInformations().isUserLogged());

        // A picture the gallery knows (the host's media store); the crop app writes where asked.
        File file = new File(mApp.activity().getCacheDir(), "picked.jpg");
        // The picked image is larger than the cropped one written below, so the two files cannot
        // be confused.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Uri entry = Host.MediaStoreProvider.scan(file.getPath());
        form.findViewById(R.id.register_picture).performClick();
        // Index 1 of the picture dialog is the choice whose activity the gallery answer on the
        // next line goes to.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(entry);
        // peek, not get, keeps the crop intent on the queue, so answer(null) below still finds it
        // and answers it.
        Uri crop = shadowOf(mApp.activity()).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped image is already at the output path the app asked for, which is why the OK
        // answer below carries no data.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(crop.getPath()));
        answer(null);

        ((EditText) form.findViewById(R.id.register_firstname_edittext)).setText("Dave");
        ((EditText) form.findViewById(R.id.register_lastname_edittext)).setText("Moreau");
        choose(form.findViewById(R.id.register_gender_edit_text), "Male");
        choose(form.findViewById(R.id.register_country_edit_text), "France");
        form.findViewById(R.id.register_date_birth_edit_text).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, and the backend later holds
        // "1990-05-17".
        date.getDatePicker().updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A device whose locale writes other digits still sends the date in ASCII digits.
        Locale locale = Locale.getDefault();
        // The old locale is put back in finally, so a failing submit cannot leave later tests with
        // the Arabic locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            form.findViewById(R.id.register_submit_button).performClick();
        } finally {
            Locale.setDefault(locale);
        }

        // An empty container3 shows that the form closed after the submit.
        mApp.until(() -> mApp.shown(R.id.container3) == null);
        StubServer.Account dave = mApp.server.user("dave");
        assertEquals("Dave", dave.firstname);
        assertEquals("Moreau", dave.lastname);
        // The backend keeps the gender lower-cased and the country as "FR", not the labels picked
        // in the dialogs.
        assertEquals("male", dave.gender);
        assertEquals("1990-05-17", dave.birthday);
        assertEquals("FR", dave.location);
        assertNotNull(dave.profileImage);
        // The signed-in information is refreshed from the server on its own, so the test waits for
        // the new first name instead of reading it at once.
        mApp.until(() -> mApp.activity().getLoggedInformations().getUserInfos() != null
                && "Dave".equals(mApp.activity().getLoggedInformations().getUserInfos().getFirstname()));
    }

    @Test
    public void usernamesTakenOrBreakingTheRuleAreRefused() throws Exception {
        View form = openRegister();
        // A username starting with a digit is refused on the device with a toast.
        register(form, "1dave");
        assertEquals(mApp.activity().getString(R.string.error_username_contains), ShadowToast.getTextOfLatestToast());
        register(form, "alice");
        mApp.until(() -> mApp.activity().getString(R.string.error_username_taken).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one create request reached the server after two attempts, so the digit rule
        // stopped the first attempt before any request was sent.
        assertEquals(1, mApp.server.requests().stream().filter(r -> r.startsWith("POST /account/create")).count());
        assertFalse(mApp.activity().getLoggedInformations().isUserLogged());

        // Sign-up again: the Facebook session that failed to open before is not reused.
        mApp.activity().getSupportFragmentManager().popBackStackImmediate();
        // Two pops remove the sign-up form and the screen beneath it, so openRegister can start
        // again from the dashboard.
        mApp.activity().getSupportFragmentManager().popBackStackImmediate();
        openRegister();
        // Reaching the form again proves the second pass through the dialog and sign-up works
        // after the failed one.
        assertTrue(mApp.shown(R.id.container3) instanceof RegisterFragment);
    }

    @Test
    public void termsLinksOpenTheInAppBrowserAndSkipEndsTheFlow() throws Exception {
        View form = openRegister();
        TextView terms = (TextView) form.findViewById(R.id.register_terms);
        // Two characters into the privacy link text, so the tap lands inside the link and not on
        // its edge.
        int offset = terms.getText().toString().indexOf(mApp.activity().getString(R.string.register_terms_privacy)) + 2;
        Layout layout = terms.getLayout();
        float x = terms.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // One pixel below the top of that line keeps y inside the line that holds the offset.
        float y = terms.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(offset)) + 1;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap for the text view's touch
        // handling.
        terms.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        terms.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        LoadUrlWebViewFragment browser = mApp.waitFor(R.id.container4, LoadUrlWebViewFragment.class);
        WebView web = (WebView) browser.getView().findViewById(R.id.web_view);
        assertEquals(mApp.activity().getString(R.string.evravex_privacy_url), shadowOf(web).getLastLoadedUrl());
        // Closes the browser so the form on the next line is the one on screen.
        mApp.activity().getSupportFragmentManager().popBackStackImmediate();

        register(form, "erin");
        mApp.waitFor(R.id.container3, UpdateAccountFragment.class).getView().findViewById(R.id.register_skip_button).performClick();
        mApp.until(() -> mApp.shown(R.id.container3) == null && mApp.activity().getLoggedInformations().getUserInfos() != null);
        assertEquals("erin", mApp.activity().getLoggedInformations().getUserInfos().getUsername());
        // Skipping leaves the profile empty on the server, so the first name stays null.
        assertNull(mApp.server.user("erin").firstname);
    }
}
