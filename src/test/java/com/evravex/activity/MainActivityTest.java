/*
 * Drives the running app through the shared test setup: checks the start screen's controls, then
 * checks that each navigation drawer entry puts its screen into the main R.id.container slot.
 */
package com.evravex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evravex.R;
import com.evravex.fragments.DashboardFragment;
import com.evravex.fragments.LinksFragment;
import com.evravex.fragments.event.EventsFragment;
import com.evravex.fragments.popular.PopularFragment;
import com.evravex.fragments.post.FeedPostsFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.testing.AppTest;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheDashboardWithItsBarsAndThePlayer() throws Exception {
        // The dashboard is the screen the app starts on, so nothing is clicked before this wait.
        DashboardFragment dashboard = mApp.waitFor(R.id.container, DashboardFragment.class);
        View view = dashboard.getView();
        for (int bar : new int[]{R.id.bar1_button, R.id.bar2_button, R.id.bar3_button, R.id.bar4_button, R.id.player_play_imagebutton}) {
            assertEquals(View.VISIBLE, view.findViewById(bar).getVisibility());
        }
        // Both activity checks must hold on a fresh start with only the dashboard shown.
        assertTrue(mApp.activity().isEnable());
        assertTrue(mApp.activity().checkOthersViewEmpty());
    }

    @Test
    public void theDrawerOpensItsScreens() throws Exception {
        // Signed out, the profile entry opens the authentication screen instead (see the login
        // test), so an account is signed in first.
        mApp.signIn("alice");
        View drawer = mApp.activity().findViewById(R.id.navigation_drawer);
        // Each click must replace the main container's fragment; waiting on each class in turn
        // checks every entry, ending back on the dashboard.
        drawer.findViewById(R.id.drawer_feed).performClick();
        mApp.waitFor(R.id.container, FeedPostsFragment.class);
        drawer.findViewById(R.id.drawer_profile).performClick();
        mApp.waitFor(R.id.container, ProfileFragment.class);
        drawer.findViewById(R.id.drawer_popular).performClick();
        mApp.waitFor(R.id.container, PopularFragment.class);
        drawer.findViewById(R.id.drawer_events).performClick();
        mApp.waitFor(R.id.container, EventsFragment.class);
        drawer.findViewById(R.id.drawer_links).performClick();
        mApp.waitFor(R.id.container, LinksFragment.class);
        drawer.findViewById(R.id.drawer_dashboard).performClick();
        Fragment shown = mApp.waitFor(R.id.container, DashboardFragment.class);
        assertNotNull(shown);
    }
}
