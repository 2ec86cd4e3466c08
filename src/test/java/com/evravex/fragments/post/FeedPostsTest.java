/*
 * Drives the signed-in feed, the artists' feed, post rows and their actions end to end, through
 * the running app and the stub server held by mApp. Each test signs in, opens a feed from a
 * dashboard bar, reads posts straight from the list adapter and acts on the views a row builds. It
 * then waits with mApp.until until the screen and the server agree. The helpers feed, row and post
 * share that path, and the server's own records are checked alongside what the screen shows.
 */
package com.evravex.fragments.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import android.view.View;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.DashboardFragment;
import com.evravex.fragments.account.AuthenticationFragment;
import com.evravex.fragments.FullscreenPictureDialogFragment;
import com.evravex.fragments.popular.PopularFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.helper.PathHelper;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.testing.App;
import com.evravex.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class FeedPostsTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /** Opens a dashboard bar and waits for the feed's first rows. */
    private ListView feed(int _bar) throws Exception {
        mApp.waitFor(R.id.container, DashboardFragment.class).getView().findViewById(_bar).performClick();
        final ListView list = mApp.waitFor(R.id.container, FeedPostsFragment.class).getView().findViewById(R.id.feed_list_view);
        // The adapter holds one row beyond the posts, so a count above one means at least one post
        // has loaded.
        mApp.until(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /** A row as the feed shows it. */
    private static View row(ListView _list, int _position) {
        // Passing no view to recycle makes the adapter build a fresh row, detached from the list,
        // so its texts and click listeners can be checked without any layout.
        return _list.getAdapter().getView(_position, null, _list);
    }

    private static QuoteResponse post(ListView _list, int _position) {
        return (QuoteResponse) _list.getAdapter().getItem(_position);
    }

    @Test
    public void theFeedShowsTheFollowedNewestFirstAndPages() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 30; i++) {
            // Post i is 40 + i days old, so the added posts span 41 to 70 days and "Older 30" is
            // the oldest of them.
            mApp.server.addPost("evravex", "Older " + i, now - (40 + i) * DAY);
        }
        mApp.signIn("alice");
        final ListView list = feed(R.id.bar2_button);
        // The first page holds 25 posts, plus the extra row.
        assertEquals(25 + 1, list.getAdapter().getCount());
        assertEquals("Front row!", post(list, 0).getQuote());
        assertEquals("evravex", post(list, 1).getUser().getUsername());
        // Row 3 is kept so that its username can be clicked at the end of the test.
        View album = row(list, 3);
        assertEquals("evravex\n1mo\n2 likes\nLove it\n1 comment\n", App.texts(album));

        list.setSelection(24);
        // Selecting row 24, the last post of the first page, makes the feed fetch the next page.
        // The wait ends when 34 posts and the extra row are listed.
        mApp.until(() -> list.getAdapter().getCount() == 34 + 1);
        for (int i = 1; i < 34; i++) {
            // Creation dates must strictly fall from each row to the next. The newest post
            // therefore comes first, and a post repeated across the page boundary would fail the
            // check.
            assertTrue(post(list, i - 1).getCreated().compareTo(post(list, i).getCreated()) > 0);
        }
        assertEquals("Older 30", post(list, 33).getQuote());

        // The row's username opens that user's profile.
        album.findViewById(R.id.post_username_textview).performClick();
        mApp.waitFor(R.id.container, ProfileFragment.class);
    }

    /** Waits until the dashboard's third bar shows a picture of the given colour. */
    private void barThreeShows(final int _color) throws Exception {
        final ImageView preview = mApp.waitFor(R.id.container, DashboardFragment.class).getView().findViewById(R.id.include_dashboard_bar3_preview);
        // Only a drawable that is already a bitmap counts, and its pixel at (5, 5) is compared
        // with the colour. The wait therefore ends only once the picture itself has loaded.
        mApp.until(() -> preview.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5) == _color);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theArtistsBarShowsTheFirstPictureOfTheFeedItOpensAlsoAfterARestart() throws Exception {
        mApp.signIn("bob");
        int first;
        // The reference colour is read straight from the first post's small picture on the server,
        // at the same pixel that barThreeShows checks.
        try (InputStream in = new URL(post(feed(R.id.bar3_button), 0).getMedia_small()).openStream()) {
            first = BitmapFactory.decodeStream(in).getPixel(5, 5);
        }
        // Going back to the dashboard must show that picture on the third bar.
        mApp.activity().onBackPressed();
        barThreeShows(first);

        // A new process holds no picture in memory: the bar's comes from its file.
        DashboardFragment.updatePreviewsBitmap(DashboardFragment.BAR3, null);
        mApp.restart();
        barThreeShows(first);
    }

    @Test
    public void offlineAfterASignOutTheNextUserSeesNoneOfTheFormerOnesFeed() throws Exception {
        mApp.signIn("alice");
        feed(R.id.bar2_button);
        mApp.activity().onBackPressed();
        // Alice's feed has been loaded once before she signs out, so anything kept from it would
        // be within reach of the next user.
        mApp.activity().onLogout();
        mApp.signIn("bob");
        // With the server stopped, bob's feed can only come from what the device kept.
        mApp.server.stop();
        mApp.waitFor(R.id.container, DashboardFragment.class).getView().findViewById(R.id.bar2_button).performClick();
        ListView list = mApp.waitFor(R.id.container, FeedPostsFragment.class).getView().findViewById(R.id.feed_list_view);
        mApp.idle();
        // Only the extra row is left, so no post from alice's feed shows.
        assertEquals(0, list.getAdapter().getCount() - 1);
    }

    @Test
    public void aDoubleTapLikesTheButtonUnlikesTheBackendKeepsItAndTheLikersOpen() throws Exception {
        mApp.signIn("bob");
        final ListView list = feed(R.id.bar3_button);
        final QuoteResponse post = post(list, 0);
        View row = row(list, 0);
        // The post starts unliked, so the double tap must add a like rather than toggle an
        // existing one.
        assertEquals(0, (int) post.getLikes_count());

        View picture = row.findViewById(R.id.post_picture);
        long time = SystemClock.uptimeMillis();
        // Two taps 100 ms apart make the double tap on the picture. Each tap is a down event and
        // an up event 10 ms later, both at (5, 5).
        for (long tap : new long[]{time, time + 100}) {
            picture.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 5, 5, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        mApp.until(() -> post.getLiked());
        // The like is checked in three places: the row's text, the post's first likers and the
        // server's record.
        assertEquals("1 like", ((TextView) row.findViewById(R.id.post_firstlikes_textview)).getText().toString());
        assertEquals("bob", post.getFirst_likes().get(0).getUsername());
        assertTrue(mApp.server.post(post.getId()).likes.contains(mApp.server.user("bob")));

        // The likers' area opens the list of users who liked the post, which must include bob.
        row.findViewById(R.id.post_first_likes_imageview_click).performClick();
        final ListView likers = mApp.waitFor(R.id.container, PostLikesFragment.class).getView().findViewById(R.id.users_listview);
        mApp.until(() -> App.texts(likers).contains("bob"));

        // Popping the likers page returns to the feed. The like button then removes the like in
        // both the app and the server.
        mApp.activity().getSupportFragmentManager().popBackStack();
        row.findViewById(R.id.action_like).performClick();
        mApp.until(() -> !post.getLiked());
        assertEquals(0, mApp.server.post(post.getId()).likes.size());
    }

    @Test
    public void theCommentsPageOlderOnesOnLoadMoreAndATypedOneIsPostedButNotAnEmptyOne() throws Exception {
        mApp.signIn("alice");
        ListView list = feed(R.id.bar3_button);
        final String id = post(list, 0).getId();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 31; i++) {
            // Comment i is dated a day ago plus i seconds, so Comment 1 is the oldest and Comment
            // 31 the newest.
            mApp.server.addComment(id, "bob", "Comment " + i, now - DAY + i * 1000);
        }
        row(list, 0).findViewById(R.id.action_comment).performClick();
        View comments = mApp.waitFor(R.id.container, PostCommentsFragment.class).getView();
        final ListView rows = comments.findViewById(R.id.comments_list_view);
        // The first load brings the 30 newest comments behind one leading row. Comment 1 is
        // therefore missing, and Comment 2 sits at position 1.
        mApp.until(() -> rows.getAdapter().getCount() == 1 + 30);
        assertEquals("Comment 2", ((Comment) rows.getAdapter().getItem(1)).getBody());
        // The leading row's loading layout fetches the older comments, after which Comment 1 comes
        // first behind that row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_comment_loading_layout).performClick();
        mApp.until(() -> rows.getAdapter().getCount() == 1 + 31);
        assertEquals("Comment 1", ((Comment) rows.getAdapter().getItem(1)).getBody());

        // Pressing post with the field empty must send nothing. The count below grows by one only,
        // for the typed comment.
        comments.findViewById(R.id.comments_post_button).performClick();
        ((TextView) comments.findViewById(R.id.comments_comment_textview)).setText("Great show");
        comments.findViewById(R.id.comments_post_button).performClick();
        mApp.until(() -> rows.getAdapter().getCount() == 1 + 32);
        // The new comment is appended last, at position 32 behind the leading row, and the server
        // keeps it as its 32nd comment.
        assertEquals("Great show", ((Comment) rows.getAdapter().getItem(32)).getBody());
        assertEquals(32, mApp.server.post(id).comments.size());
        assertEquals("Great show", mApp.server.post(id).comments.get(31).body);
    }

    @Test
    public void othersReportsAnotherOnesPostAndDeletesOnesOwnAfterConfirm() throws Exception {
        mApp.signIn("alice");
        final ListView list = feed(R.id.bar2_button);
        final QuoteResponse own = post(list, 0), artists = post(list, 1);
        // Alice has one post of her own before the delete.
        assertEquals(1, (int) mApp.activity().getLoggedInformations().getUserInfos().getQuotes_count());

        row(list, 1).findViewById(R.id.action_others).performClick();
        // Item 1 of the others menu on another user's post reports it, and the server records
        // alice among that post's abuses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        mApp.until(() -> mApp.server.post(artists.getId()).abuses.contains(mApp.server.user("alice")));

        row(list, 0).findViewById(R.id.action_others).performClick();
        // On her own post the same item deletes it, but only after the dialog's positive button
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait compares objects and ends once a different post holds the first row. The
        // artists' post then moves up, and alice's post count drops to zero.
        mApp.until(() -> post(list, 0) != own);
        assertEquals(artists.getId(), post(list, 0).getId());
        assertNull(mApp.server.post(own.getId()));
        assertEquals(0, (int) mApp.activity().getLoggedInformations().getUserInfos().getQuotes_count());
    }

    @Test
    public void thePictureOpensFullScreenAndIsSavedToTheLibrary() throws Exception {
        mApp.signIn("carol");
        ListView list = feed(R.id.bar3_button);
        final QuoteResponse post = post(list, 0);
        // getChildAt takes the row the list has laid out rather than a detached one, so its
        // progress bar and clicks are the ones on screen.
        final View row = list.getChildAt(0);
        // The picture is clicked only once the row's progress bar is gone.
        mApp.until(() -> row.findViewById(R.id.item_feed_post_progressbar).getVisibility() == View.GONE);
        row.findViewById(R.id.post_picture).performClick();
        mApp.until(() -> mApp.activity().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FullscreenPictureDialogFragment && f.isVisible()));

        row.findViewById(R.id.action_others).performClick();
        // Item 0 of the others menu saves the picture as a PNG under Pictures/Evravex, named by
        // PathHelper.getImageCacheName of the full-size media URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Evravex"),
                PathHelper.getImageCacheName(post.getMedia()) + ".png");
        assertTrue(saved.length() > 0);

        // Turning the device recreates the dialog, which still shows the picture.
        mApp.controller.recreate();
        mApp.until(() -> mApp.activity().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FullscreenPictureDialogFragment && f.getView() != null && ((ImageView) f.getView()
                        .findViewById(R.id.fullscreen_picture_imageview)).getDrawable() != null));
    }

    @Test
    public void withoutAnAccountLikeAndCommentOnAPostLeadToLogin() throws Exception {
        // With no one signed in, bar 4 opens the popular page, whose posts grid lives in the
        // fragment tagged "1".
        mApp.waitFor(R.id.container, DashboardFragment.class).getView().findViewById(R.id.bar4_button).performClick();
        mApp.waitFor(R.id.container, PopularFragment.class);
        final GridView grid = mApp.activity().getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.posts_gridview);
        mApp.until(() -> grid.getAdapter().getCount() > 0);
        // A click on the first grid item opens that post.
        grid.performItemClick(null, 0, 0);
        View post = mApp.waitFor(R.id.container, PostFragment.class).getView();

        post.findViewById(R.id.action_like).performClick();
        // Both like and comment show the authentication page in container3 instead, and back
        // closes it between the two actions.
        mApp.waitFor(R.id.container3, AuthenticationFragment.class);
        mApp.activity().onBackPressed();
        post.findViewById(R.id.action_comment).performClick();
        mApp.waitFor(R.id.container3, AuthenticationFragment.class);
    }
}
