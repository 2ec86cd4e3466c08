/*
 * Checks the videos list reached from the dashboard: row content, loading more rows on scroll,
 * playback in the web player, and that a premium user gets no premium-only overlay. openVideos
 * waits until the first page is in and rows are laid out, so the tests can read child views.
 */
package com.evravex.fragments.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evravex.R;
import com.evravex.activity.WebviewPlayerActivity;
import com.evravex.fragments.DashboardFragment;
import com.evravex.testing.App;
import com.evravex.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideosTest extends AppTest {

    private ListView openVideos() throws Exception {
        mApp.waitFor(R.id.container, DashboardFragment.class).getView().findViewById(R.id.bar1_button).performClick();
        ListView list = (ListView) mApp.waitFor(R.id.container, VideosFragment.class).getView().findViewById(R.id.videos_list_view);
        // 21 items is the first page as served; more than one child means rows have been laid out,
        // which getChildAt(0) needs.
        mApp.until(() -> list.getCount() == 21 && list.getChildCount() > 1);
        return list;
    }

    @Test
    public void listsTheServedVideosLoadsMoreOnScrollAndATapPlaysOne() throws Exception {
        ListView list = openVideos();
        View row = list.getChildAt(0);
        // App.texts lists only visible, non-empty texts in tree order, so the premium-only line
        // appearing here shows the overlay is visible on the first row, Video 25.
        assertEquals("25:00\n" + mApp.activity().getString(R.string.video_premium_only) + "\nVideo 25\nEvravex\n", App.texts(row));
        mApp.until(() -> ((ImageView) row.findViewById(R.id.item_video_picture_imageview)).getDrawable() != null);

        // Selecting row 19 scrolls near the end and loads the next page: the count grows from 21
        // to 26 and position 24 holds Video 1.
        list.setSelection(19);
        mApp.until(() -> list.getCount() == 26);
        assertEquals("Video 1", ((com.evravex.model.indiemuseapi.VideoElement) list.getItemAtPosition(24)).getTitle());

        list.performItemClick(row, 0, 0);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // player activity from that intent itself.
        Intent play = shadowOf(mApp.activity()).getNextStartedActivity();
        assertEquals(WebviewPlayerActivity.class.getName(), play.getComponent().getClassName());
        WebviewPlayerActivity player = Robolectric.buildActivity(WebviewPlayerActivity.class, play).setup().get();
        // The player loads an address on the stub server ending in the tapped video's id, v25 for
        // the first row.
        assertEquals("http://127.0.0.1:8089/indiemuse/play/v25", shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPremiumUserSeesNoOverlay() throws Exception {
        // Premium runs until one day (86,400,000 ms) from now, set on the stub account before
        // signing in.
        mApp.server.user("alice").premiumUntil = System.currentTimeMillis() + 24L * 3600 * 1000;
        mApp.signIn("alice");
        View row = openVideos().getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.item_video_premium_overlay_layout).getVisibility());
    }
}
