/*
 * Checks how a new post is made and shared: picking a picture from the camera or the gallery,
 * cropping it, adding text, and re-quoting another user's post. answerWithAPicture plays each
 * outside app in turn. It writes a picture where the app's intent asked and returns OK, so the
 * app's own flow carries on as it would on a device. Results are then checked on the app's feed
 * and profile and in what the stub server serves.
 */
package com.evravex.fragments.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.DashboardFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.stubs.server.StubServer;
import com.evravex.testing.AppTest;
import com.evravex.testing.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareNewPostTest extends AppTest {

    /**
     * The camera or crop app: writes a real JPEG (of the asked size, or 1200 px) where the app
     * asked for it (the camera through the media store), and answers OK.
     */
    private Intent answerWithAPicture() throws Exception {
        ShadowActivity activity = shadowOf(mApp.activity());
        // Reads the intent that the app started for a result and is still waiting on.
        Intent asked = activity.peekNextStartedActivityForResult().intent;
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content URI, as the camera gets, is resolved to a file through the host's media store.
        // Any other URI's path is used as the file directly.
        writeJpeg("content".equals(output.getScheme()) ? Host.MediaStoreProvider.PICTURES.get(output) : output.getPath(),
                asked.getIntExtra("outputX", 1200));
        // Answering RESULT_OK with an empty intent tells the app that the picture is in place at
        // the output it asked for.
        activity.receiveResult(asked, Activity.RESULT_OK, new Intent());
        return asked;
    }

    private static void writeJpeg(String _path, int _size) throws Exception {
        Bitmap picture = Bitmap.createBitmap(_size, _size, Bitmap.Config.ARGB_8888);
        // One solid colour fills the whole picture.
        picture.eraseColor(Color.rgb(0x00, 0x89, 0x7b));
        try (FileOutputStream out = new FileOutputStream(_path)) {
            // The picture is written as a JPEG at quality 90.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private ListView ownFeed() throws Exception {
        mApp.waitFor(R.id.container, DashboardFragment.class).getView().findViewById(R.id.bar2_button).performClick();
        return mApp.waitFor(R.id.container, FeedPostsFragment.class).getView().findViewById(R.id.feed_list_view);
    }

    @Test
    public void aPictureTakenAndCroppedIsSharedWithItsText() throws Exception {
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a camera activity for ACTION_IMAGE_CAPTURE with the default category lets
        // the app find a camera to start.
        shadowOf(mApp.activity().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(mApp.activity().getPackageManager()).addIntentFilterForActivity(camera, capture);
        mApp.signIn("alice");
        DashboardFragment dashboard = mApp.waitFor(R.id.container, DashboardFragment.class);
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        // Item 0 of the post dialog takes a photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answerWithAPicture();
        // The first answer stands for the camera and the second for the crop app, whose intent
        // must carry the crop action.
        Intent crop = answerWithAPicture();
        assertEquals("com.android.camera.action.CROP", crop.getAction());

        ShareNewPostFragment share = mApp.waitFor(R.id.container, ShareNewPostFragment.class);
        View view = share.getView();
        assertEquals(View.GONE, view.findViewById(R.id.share_facebook_on_off_switch).getVisibility());
        view.findViewById(R.id.share_facebook_layout).performClick();
        mApp.idle();
        // Tapping the Facebook row leaves its switch hidden.
        assertEquals(View.GONE, view.findViewById(R.id.share_facebook_on_off_switch).getVisibility());
        ((TextView) view.findViewById(R.id.share_add_coment_edittext)).setText("Backstage");
        share.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));

        mApp.waitFor(R.id.container, DashboardFragment.class);
        // Alice's post count rises to 2 once the share has returned to the dashboard.
        assertEquals(2, (int) mApp.activity().getLoggedInformations().getUserInfos().getQuotes_count());
        final ListView list = ownFeed();
        // Her own feed then holds 5 posts plus the extra row, with the new post first.
        mApp.until(() -> list.getAdapter().getCount() == 5 + 1);
        QuoteResponse post = (QuoteResponse) list.getAdapter().getItem(0);
        assertEquals("alice", post.getUser().getUsername());
        assertEquals("Backstage", post.getFirst_comment().getBody());
        // A post of one's own hides the share action.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.action_share).getVisibility());
        try (InputStream in = new URL(post.getMedia()).openStream()) {
            // The picture the server stores is 640 px wide, although the camera answered with 1200
            // px.
            assertEquals(640, BitmapFactory.decodeStream(in).getWidth());
        }

        mApp.activity().findViewById(R.id.drawer_profile).performClick();
        View profile = mApp.waitFor(R.id.container, ProfileFragment.class).getView();
        final GridView grid = profile.findViewById(R.id.posts_gridview);
        // The profile grid lists her two posts with the new one first, and its counter reads 2.
        mApp.until(() -> grid.getAdapter().getCount() == 2);
        assertEquals(post.getId(), ((QuoteResponse) grid.getAdapter().getItem(0)).getId());
        assertEquals("2", ((TextView) profile.findViewById(R.id.profile_posts_number_textview)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedForSharing() throws Exception {
        mApp.signIn("alice");
        mApp.waitFor(R.id.container, DashboardFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        // Item 1 of the post dialog opens the gallery through a chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity activity = shadowOf(mApp.activity());
        Intent gallery = activity.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File picked = new File(mApp.activity().getExternalFilesDir(null), "picked.jpg");
        writeJpeg(picked.getPath(), 900);
        // The 900 px picture is scanned into the host's media store, and its content URI serves as
        // the gallery's answer.
        activity.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Host.MediaStoreProvider.scan(picked.getPath())));

        // The crop intent must point at the picked file by its file URI. answerWithAPicture then
        // writes the cropped picture.
        assertEquals(Uri.fromFile(picked), answerWithAPicture().getData());
        View share = mApp.waitFor(R.id.container, ShareNewPostFragment.class).getView();
        // The share page previews a picture 640 px wide.
        assertEquals(640, ((ImageView) share.findViewById(R.id.share_preview_imageview)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aPostIsReQuotedWithItsComment() throws Exception {
        mApp.signIn("bob");
        ListView list = ownFeed();
        mApp.until(() -> list.getAdapter().getCount() == 5 + 1);
        final QuoteResponse alices = (QuoteResponse) list.getAdapter().getItem(1);
        assertEquals("Front row!", alices.getQuote());
        // Row 1 is alice's post in bob's feed, and its share action opens the share page for a
        // re-quote.
        list.getAdapter().getView(1, null, list).findViewById(R.id.action_share).performClick();
        ShareNewPostFragment share = mApp.waitFor(R.id.container, ShareNewPostFragment.class);
        ((TextView) share.getView().findViewById(R.id.share_add_coment_edittext)).setText("Was there too");
        share.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));

        mApp.waitFor(R.id.container, FeedPostsFragment.class);
        // Popping the back stack and opening the feed again makes it load anew, now with 6 posts.
        mApp.activity().getSupportFragmentManager().popBackStack();
        final ListView again = ownFeed();
        mApp.until(() -> again.getAdapter().getCount() == 6 + 1);
        View row = again.getAdapter().getView(0, null, again);
        // The new first row shows alice as the origin, bob's text as its first comment, and
        // alice's picture as its own.
        assertEquals(View.VISIBLE, row.findViewById(R.id.post_origin_layout).getVisibility());
        assertEquals("alice", ((TextView) row.findViewById(R.id.post_origin_user_textview)).getText().toString());
        assertEquals("Was there too", ((TextView) row.findViewById(R.id.post_first_comment_textview)).getText().toString());
        assertEquals(alices.getMedia(), ((QuoteResponse) again.getAdapter().getItem(0)).getMedia());
    }
}
