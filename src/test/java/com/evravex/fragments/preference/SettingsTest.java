/*
 * Checks the settings pages reached from the profile. It covers editing the profile with a new
 * picture, the backend's error on an email already taken, the version line, and links opened in
 * the app's web view. Each test starts from openSettings, which signs alice in and shows the
 * settings page in container3. Editors open over it in the same container, and web pages open in
 * container4. choosePicture hands the gallery's and the crop app's answers to the editor directly
 * through onActivityResult.
 */
package com.evravex.fragments.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.LoadUrlWebViewFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.stubs.server.StubServer;
import com.evravex.testing.AppTest;
import com.evravex.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

    @Before
    public void openSettings() throws Exception {
        mApp.signIn("alice");
        // The drawer's profile entry opens her profile, whose settings menu item shows the
        // settings page in container3.
        mApp.activity().findViewById(R.id.drawer_profile).performClick();
        ProfileFragment profile = mApp.waitFor(R.id.container, ProfileFragment.class);
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        mApp.waitFor(R.id.container3, SettingsMainFragment.class);
    }

    @Test
    public void updatesTheProfileAndShowsTheBackendsError() throws Exception {
        View edit = openEditor();
        ((EditText) edit.findViewById(R.id.settings_update_profile_firstname_edittext)).setText("Alicia");
        ((EditText) edit.findViewById(R.id.settings_update_profile_email_edit_text)).setText("alicia@example.com");
        ((EditText) edit.findViewById(R.id.settings_update_profile_password_edit_text)).setText("newpass1");
        choosePicture(edit, true);
        // Keeps the server's picture from before the save, to show below that the save replaced
        // it.
        String picture = mApp.server.user("alice").profileImage;
        edit.findViewById(R.id.settings_update_profile_save_button).performClick();
        // The wait ends once the app's signed-in user info has taken the new first name. The
        // server must by then hold the other edits too.
        mApp.until(() -> "Alicia".equals(mApp.activity().getLoggedInformations().getUserInfos().getFirstname()));
        StubServer.Account alice = mApp.server.user("alice");
        assertEquals("alicia@example.com", alice.email);
        assertEquals("newpass1", alice.password);
        UserProfileInfos user = mApp.activity().getLoggedInformations().getUserInfos();
        assertEquals("alicia@example.com", user.getEmail());
        assertNotEquals(picture, alice.profileImage);
        // The app keeps the picture address that the server now holds.
        assertEquals(alice.profileImage, user.getProfile_image());

        mApp.activity().onBackPressed();
        mApp.waitFor(R.id.container3, SettingsMainFragment.class);
        edit = openEditor();
        assertEquals("Alicia", ((EditText) edit.findViewById(R.id.settings_update_profile_firstname_edittext)).getText().toString());
        ((EditText) edit.findViewById(R.id.settings_update_profile_email_edit_text)).setText("bob@example.com");
        edit.findViewById(R.id.settings_update_profile_save_button).performClick();
        mApp.until(() -> "Email already taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alicia@example.com", mApp.server.user("alice").email);
    }

    @Test
    public void aPictureTheCropAppDidNotWriteLeavesThePictureAndTheRestIsSaved() throws Exception {
        View edit = openEditor();
        ((EditText) edit.findViewById(R.id.settings_update_profile_firstname_edittext)).setText("Alicia");
        // The crop app writes nothing here, so the picture must stay as it was while the new first
        // name is still saved.
        choosePicture(edit, false);
        String picture = mApp.server.user("alice").profileImage;
        edit.findViewById(R.id.settings_update_profile_save_button).performClick();
        mApp.until(() -> "Alicia".equals(mApp.server.user("alice").firstname));
        assertEquals(picture, mApp.server.user("alice").profileImage);
    }

    @Test
    public void showsTheVersionAndOpensPagesInTheAppBrowser() throws Exception {
        View settings = mApp.shown(R.id.container3).getView();
        assertEquals("Version 1.0 (1)", ((TextView) settings.findViewById(R.id.settings_version_textview)).getText().toString());
        settings.findViewById(R.id.settings_facebook_layout).performClick();
        mApp.idle();
        // Tapping the Facebook row leaves the state text at its connect prompt.
        assertEquals("Connect with Facebook", ((TextView) settings.findViewById(R.id.settings_facebook_state_textview)).getText().toString());

        settings.findViewById(R.id.settings_privacy_policy_button).performClick();
        // Each page button opens its URL in the in-app browser, and browserUrl reads that URL and
        // closes the browser again.
        assertEquals("https://www.example.com/privacy", browserUrl());
        settings.findViewById(R.id.settings_terms_of_user_button).performClick();
        assertEquals("https://www.example.com/terms", browserUrl());
        TextView infos = (TextView) settings.findViewById(R.id.settings_informations_textview);
        Layout layout = infos.getLayout();
        int link = infos.getText().toString().indexOf("https");
        // The tap lands 2 px right of and below the top-left corner of the link's first character,
        // the "h" of https. The position is measured from the text layout plus the view's padding,
        // so it falls inside the link.
        float x = infos.getTotalPaddingLeft() + layout.getPrimaryHorizontal(link) + 2;
        float y = infos.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(link)) + 2;
        // A single up event at that point must open the link in the browser.
        infos.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("https://www.example.com/", browserUrl());
    }

    private View openEditor() throws Exception {
        // The update button on the shown settings page opens the editor in container3.
        mApp.shown(R.id.container3).getView().findViewById(R.id.settings_update_profile_button).performClick();
        return mApp.waitFor(R.id.container3, SettingsUpdateProfileFragment.class).getView();
    }

    /** A picture the gallery knows (the host's media store), picked and cropped: each app answers OK. */
    private void choosePicture(View _edit, boolean _cropWrites) throws Exception {
        File file = new File(mApp.activity().getCacheDir(), "picked.jpg");
        // A black 640 × 480 JPEG stands for the picked picture.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Uri picked = Host.MediaStoreProvider.scan(file.getPath());
        _edit.findViewById(R.id.settings_update_profile_picture).performClick();
        // Item 1 of the picture dialog picks from the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        SettingsUpdateProfileFragment fragment = (SettingsUpdateProfileFragment) mApp.shown(R.id.container3);
        // Request code 3 carries the gallery's answer with the picked URI, and the app follows it
        // by starting the crop app.
        fragment.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop app's intent names in EXTRA_OUTPUT the file it must write.
        Uri crop = shadowOf(mApp.activity()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The 200 × 200 crop result is written only when the crop app is meant to succeed.
        if (_cropWrites) ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(crop.getPath()));
        // Request code 2 is the crop result, given with no data. The app must read the output file
        // itself, whether or not that file was written.
        fragment.onActivityResult(2, Activity.RESULT_OK, null);
    }

    private String browserUrl() throws Exception {
        LoadUrlWebViewFragment browser = mApp.waitFor(R.id.container4, LoadUrlWebViewFragment.class);
        String url = shadowOf((WebView) browser.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        mApp.activity().onBackPressed();
        // Waiting for container4 to empty keeps the next call from finding this same browser
        // again.
        mApp.until(() -> mApp.shown(R.id.container4) == null);
        return url;
    }
}
