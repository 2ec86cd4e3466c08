/*
 * Tests the popular screen, whose tabs hold a posts page at index 0 and a fans page at index 1.
 * openPopular opens it from the bottom bar and waits for content. visiblePage finds the single
 * page showing, and page lists its post texts or user names. The tests check the ordering by
 * likes, searching both tabs with the result counts in the tab titles, that collapsing the search
 * restores the lists, opening a fan's profile and a post, and that searching while signed out asks
 * for sign-in.
 */
package com.evravex.fragments.popular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TabWidget;

import com.evravex.R;
import com.evravex.fragments.account.AuthenticationFragment;
import com.evravex.fragments.post.PostFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.testing.App;
import com.evravex.testing.AppTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class PopularFragmentTest extends AppTest {

    @Test
    public void showsPopularPostsAndFansAndSearchesBoth() throws Exception {
        mApp.signIn("alice");
        openPopular();
        // Seeded likes: "New album out now" twice, "Front row!" once, the rest never (newest first).
        assertEquals(Arrays.asList("New album out now", "Front row!", "Listening on repeat",
                "Thank you for coming tonight", "On the road again"), page());
        tab(1).performClick();
        // The fans page loads after its tab is picked, so the test waits until it lists someone.
        mApp.until(() -> !page().isEmpty());
        assertEquals(Arrays.asList("alice", "bob"), page());

        MenuItem search = shadowOf(mApp.activity()).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView field = (SearchView) search.getActionView();
        // Part of Alice Martin's name, then the text of one post.
        field.setQuery("Mart", true);
        mApp.until(() -> !page().isEmpty());
        assertEquals(Arrays.asList("alice"), page());
        // A search puts the result count in each tab's title.
        assertEquals("Fans (1)", title(1));
        tab(0).performClick();
        // The name search found no post, so the posts page is empty.
        assertEquals(Arrays.asList(), page());
        field.setQuery("road", true);
        mApp.until(() -> !page().isEmpty());
        assertEquals(Arrays.asList("On the road again"), page());
        assertEquals("Posts (1)", title(0));

        field.setQuery("zzz", true);
        mApp.until(() -> noResult().getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(), page());
        tab(1).performClick();
        mApp.until(() -> noResult().getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(), page());
        // After a search with no result, both tabs show the empty text and the posts title reads a
        // count of 0.
        assertEquals("Posts (0)", title(0));

        search.collapseActionView();
        mApp.idle();
        // Collapsing the search drops the counts and brings back the full lists.
        assertEquals("Fans", title(1));
        assertEquals(Arrays.asList("alice", "bob"), page());
        tab(0).performClick();
        assertEquals("New album out now", page().get(0));
    }

    @Test
    public void aFanOpensTheirProfileAndAPostItsPage() throws Exception {
        mApp.signIn("alice");
        openPopular();
        tab(1).performClick();
        mApp.until(() -> !page().isEmpty());
        ((AdapterView<?>) visiblePage().findViewById(R.id.users_listview)).performItemClick(null, 1, 0);
        mApp.until(() -> mApp.shown(R.id.container) instanceof ProfileFragment);
        mApp.activity().onBackPressed();
        // The popular screen comes back with a new view, so its pages are waited for again.
        mApp.waitFor(R.id.container, PopularFragment.class);
        mApp.until(() -> !page().isEmpty());
        assertEquals(Arrays.asList("alice", "bob"), page());
        tab(0).performClick();
        ((AdapterView<?>) visiblePage().findViewById(R.id.posts_gridview)).performItemClick(null, 0, 0);
        mApp.waitFor(R.id.container, PostFragment.class);
    }

    @Test
    public void searchingSignedOutAsksToSignIn() throws Exception {
        openPopular();
        MenuItem search = shadowOf(mApp.activity()).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("bob", true);
        // Without an account, the search opens authentication in container3 instead of searching.
        mApp.waitFor(R.id.container3, AuthenticationFragment.class);
    }

    private void openPopular() throws Exception {
        mApp.activity().findViewById(R.id.bar4_button).performClick();
        mApp.waitFor(R.id.container, PopularFragment.class);
        mApp.until(() -> !page().isEmpty());
    }

    private View tab(int _index) {
        return ((TabWidget) mApp.activity().findViewById(android.R.id.tabs)).getChildTabViewAt(_index);
    }

    private String title(int _index) {
        return App.texts(tab(_index)).trim();
    }

    /** The one page of the popular screen that shows. */
    private View visiblePage() {
        // Applies pending fragment changes first, so a tab picked just before is already in place.
        mApp.activity().getSupportFragmentManager().executePendingTransactions();
        ViewGroup pages = (ViewGroup) mApp.activity().findViewById(R.id.realtabcontent);
        View shown = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails if two pages show at once. If none shows, null is returned.
                assertTrue("one page at a time", shown == null);
                shown = pages.getChildAt(i);
            }
        }
        return shown;
    }

    private View noResult() {
        return visiblePage().findViewById(R.id.search_empty_textview);
    }

    /** The posts (their texts) or the users (their names) the visible page lists. */
    private List<String> page() {
        View page = visiblePage();
        // A posts page has a grid and a fans page a list, so the id found tells which kind of page
        // it is.
        return list(page, page.findViewById(R.id.posts_gridview) != null ? R.id.posts_gridview : R.id.users_listview);
    }
}
