/*
 * Covers the music list opened from the dashboard's player bar, with the player and download
 * singletons that outlive each screen. row finds a list row by its title among the rows laid out,
 * icon reads which drawable resource a button shows, and title reads the player bar's song title.
 * The tests play and skip bundled songs, like and comment one, check how MusicHelper.reorderFiles
 * orders the backend's list, and buy premium to download and play a premium song. The @After step
 * resets the purchase state and ends the activity, because the singletons keep their state from
 * one test to the next.
 */
package com.evravex.fragments.musics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.DashboardFragment;
import com.evravex.fragments.account.BecomePremiumFragment;
import com.evravex.fragments.account.BecomePremiumFragmentTest;
import com.evravex.helper.MusicHelper;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.files.Files;
import com.evravex.singleton.MusicDownloadSingleton;
import com.evravex.singleton.MusicPlayerSingleton;
import com.evravex.stubs.server.StubServer;
import com.evravex.testing.App;
import com.evravex.testing.AppTest;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MusicsFragmentTest extends AppTest {

    @After
    public void stop() throws Exception {
        // The premium test switches the stub's purchase to paid, so it is switched back here even
        // when that test fails.
        BecomePremiumFragmentTest.paid(false);
        // The player and its list outlive the activity: it ends, so the next test starts afresh.
        mApp.controller.pause().stop().destroy();
    }

    /** Opens the list from the dashboard's player bar and waits for the backend's songs. */
    private MusicsFragment openList() throws Exception {
        mApp.waitFor(R.id.container, DashboardFragment.class).getView().findViewById(R.id.player_musics_imagebutton).performClick();
        final MusicsFragment list = mApp.waitFor(R.id.container2, MusicsFragment.class);
        // Waits for the last song the backend sends, which shows that the list holds the backend's
        // songs as well as the bundled ones.
        mApp.until(() -> row(list, "Premium song 2") != null);
        return list;
    }

    /**
     * Looks only at rows that are laid out, so it gives null for a title that is not shown yet.
     * Callers wait on it with until.
     */
    private static View row(MusicsFragment _list, String _title) {
        ListView view = (ListView) _list.getView().findViewById(R.id.music_list_view);
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            if (_title.equals(((TextView) row.findViewById(R.id.item_music_title_textview)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static int icon(View _view, int _id) {
        // Gives the resource id the button's drawable was created from, which lets the tests
        // compare it with R.drawable ids.
        return shadowOf(((ImageButton) _view.findViewById(_id)).getDrawable()).getCreatedFromResId();
    }

    private static String title(View _view) {
        return ((TextView) _view.findViewById(R.id.player_song_title_textview)).getText().toString();
    }

    @Test
    public void playsABundledSongThenTheNextPausesAndCloses() throws Exception {
        MusicsFragment list = openList();
        View bar = list.getView();
        // The fragment view holds both the player bar and the list, so its texts run from the
        // bar's song into the list rows.
        assertTrue(App.texts(bar).contains("Third song\nEvravex\n00:01\nPremium\nPremium song 2"));
        // Tapping a row's disk plays that song. Tapping elsewhere on the row opens its page, as in
        // likesAndCommentsASong.
        row(list, "First song").findViewById(R.id.item_music_disk_layout).performClick();
        mApp.idle();
        assertTrue(MusicPlayerSingleton.getInstance().isPlaying());
        assertEquals("First song", title(bar));
        assertEquals(R.drawable.button_pause_selector, icon(bar, R.id.player_play_imagebutton));
        bar.findViewById(R.id.player_next_imagebutton).performClick();
        mApp.idle();
        assertEquals("Second song", title(bar));
        // The row now playing shows the highlighted pause icon on its disk.
        assertEquals(R.drawable.player_pause_button_highlighted, icon(row(list, "Second song"), R.id.item_music_disk_icon));
        bar.findViewById(R.id.player_play_imagebutton).performClick();
        mApp.idle();
        assertFalse(MusicPlayerSingleton.getInstance().isPlaying());
        assertEquals(R.drawable.button_play_selector, icon(bar, R.id.player_play_imagebutton));

        bar.findViewById(R.id.player_musics_imagebutton).performClick();
        mApp.idle();
        // The musics button toggles the list, so a second press removes it from container2.
        assertNull(mApp.shown(R.id.container2));
    }

    @Test
    public void likesAndCommentsASong() throws Exception {
        mApp.signIn("alice");
        MusicsFragment list = openList();
        View row = row(list, "First song");
        ListView listView = (ListView) list.getView().findViewById(R.id.music_list_view);
        // Clicks the row itself and not its disk, which opens the song's page instead of playing
        // it.
        listView.performItemClick(row, listView.getPositionForView(row), 0);
        MusicFragment music = mApp.waitFor(R.id.container2, MusicFragment.class);
        music.getView().findViewById(R.id.action_like).performClick();
        StubServer.Item file = mApp.server.file("bundled1");
        // The like is checked on the server's file record, and the text on the page is checked
        // after it, because each updates on its own.
        mApp.until(() -> file.likes.contains(mApp.server.user("alice")));
        mApp.until(() -> App.texts(music.getView()).contains("1 like"));
        music.getView().findViewById(R.id.post_first_likes_imageview_click).performClick();
        MusicLikesFragment likers = mApp.waitFor(R.id.container2, MusicLikesFragment.class);
        mApp.until(() -> App.texts(likers.getView()).contains("alice"));
        // popBackStack runs later, so the next line waits for the song page to come back.
        likers.getFragmentManager().popBackStack();
        mApp.waitFor(R.id.container2, MusicFragment.class);
        String page = App.texts(music.getView());
        // The page text is passed as the message, so a failure prints what the page showed.
        assertTrue(page, page.startsWith("First song\n") && page.contains("Placeholder song 1"));

        music.getView().findViewById(R.id.action_comment).performClick();
        MusicCommentsFragment comments = mApp.waitFor(R.id.container2, MusicCommentsFragment.class);
        ((TextView) comments.getView().findViewById(R.id.comments_comment_textview)).setText("Nice one");
        comments.getView().findViewById(R.id.comments_post_button).performClick();
        mApp.until(() -> file.comments.size() == 1);
        assertEquals("Nice one", file.comments.get(0).body);
        mApp.until(() -> App.texts(comments.getView()).contains("Nice one"));

        // Back to the list, whose view is made anew: its rows still follow the player.
        mApp.activity().onBackPressed();
        // Two presses leave the comments and the song page, and the list's view is built again.
        mApp.activity().onBackPressed();
        MusicsFragment back = mApp.waitFor(R.id.container2, MusicsFragment.class);
        mApp.until(() -> row(back, "First song") != null);
        row(back, "First song").findViewById(R.id.item_music_disk_layout).performClick();
        back.getView().findViewById(R.id.player_next_imagebutton).performClick();
        mApp.idle();
        // The rows of the new view follow the player: the song now playing shows the pause icon,
        // and the one played before shows play.
        assertEquals(R.drawable.player_pause_button_highlighted, icon(row(back, "Second song"), R.id.item_music_disk_icon));
        assertEquals(R.drawable.player_play_button_highlighted, icon(row(back, "First song"), R.id.item_music_disk_icon));
    }

    @Test
    public void theBackendsListKeepsTheBundledSongsItNamesInThePlayersOrder() throws Exception {
        // The player holds the three songs the app ships; the backend names two of them, or none.
        Files some = files("premium1", "Premium", "bundled3", "<BUNDLED>", "bundled2", "<BUNDLED>");
        // Given premium1, bundled3 and bundled2, the two bundled files come first in the player's
        // order, Second song then Third song, and the premium file comes last without a title.
        assertEquals(Arrays.asList("Second song", "Third song", null), titles(MusicHelper.reorderFiles(some, null)));
        // A list with no bundled file is left with its single premium entry, whose title stays
        // null.
        assertEquals(Arrays.asList((String) null), titles(MusicHelper.reorderFiles(files("premium1", "Premium"), null)));
    }

    /**
     * Reads the arguments as id and type pairs, so "premium1", "Premium" makes one file. An odd
     * count runs past the end of the array.
     */
    private static Files files(String... _idsAndTypes) {
        Files files = new Files();
        for (int i = 0; i < _idsAndTypes.length; i += 2) {
            File file = new File();
            file.setId(_idsAndTypes[i]);
            file.setType(_idsAndTypes[i + 1]);
            files.add(file);
        }
        return files;
    }

    private static List<String> titles(Files _files) {
        // Titles come out in list order and may be null, which the assertions rely on.
        return _files.stream().map(File::getTitle).collect(Collectors.toList());
    }

    @Test
    public void aPremiumSongLeadsToThePurchaseThenDownloadsAndPlays() throws Exception {
        mApp.signIn("alice");
        MusicsFragment list = openList();
        row(list, "Premium song 2").findViewById(R.id.item_music_disk_layout).performClick();
        BecomePremiumFragment premium = mApp.waitFor(R.id.container3, BecomePremiumFragment.class);

        // Set before the offers load, so the purchase screen shows a paid plan and the purchase
        // succeeds.
        BecomePremiumFragmentTest.paid(true);
        mApp.until(() -> App.texts(premium.getView()).contains("1 month"));
        premium.getView().findViewById(R.id.include_premium_purchase_layout).performClick();
        // Success both marks the account premium and closes the purchase screen.
        mApp.until(() -> mApp.activity().getLoggedInformations().isPremium() && mApp.shown(R.id.container3) == null);

        String url = (String) mApp.server.file("premium2").fields.get("file");
        View song = row(list, "Premium song 2");
        // A premium song that is not yet on the device shows the download icon.
        assertEquals(R.drawable.ic_action_download, icon(song, R.id.item_music_disk_icon));
        song.findViewById(R.id.item_music_disk_layout).performClick();
        // The progress bar shows and the download is recorded as soon as the click happens.
        assertEquals(View.VISIBLE, song.findViewById(R.id.item_music_progress_bar).getVisibility());
        assertTrue(MusicDownloadSingleton.getInstance().isDownloading(url));
        mApp.until(() -> MusicHelper.fileExist(mApp.activity(), url));
        // The file is written before the download is marked as done, so the test waits for each in
        // turn.
        mApp.until(() -> !MusicDownloadSingleton.getInstance().isDownloading(url));
        assertEquals(View.GONE, song.findViewById(R.id.item_music_progress_bar).getVisibility());

        // The same tap on the disk now plays the downloaded file instead of downloading it again.
        song.findViewById(R.id.item_music_disk_layout).performClick();
        mApp.idle();
        assertTrue(MusicPlayerSingleton.getInstance().isPlaying());
        assertEquals("Premium song 2", title(list.getView()));
    }
}
