/*
 * Drives the profile screen through the running app against the stub server, with alice signed in
 * before each test. One test reaches bob's profile through alice's followers list, then follows
 * and unfollows him. After each click it checks the button label, the follower count, the server's
 * follow set and whether a post shows in alice's feed. The other test opens each entry of alice's
 * own profile in turn, returns with the back button after each, and ends on settings. The private
 * helpers open screens from the navigation drawer and wait on the main looper, since answers come
 * back from other threads.
 */
package com.evravex.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.account.BecomePremiumFragment;
import com.evravex.fragments.post.FeedPostsFragment;
import com.evravex.fragments.preference.SettingsMainFragment;
import com.evravex.stubs.server.StubServer;
import com.evravex.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

public class ProfileFragmentTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        mApp.signIn("alice");
    }

    @Test
    public void followAndUnfollowFromAProfile() throws Exception {
        // These are the server-side accounts; alice.follows is checked after each click to prove
        // the request reached the stub server and did not only change the screen.
        StubServer.Account alice = mApp.server.user("alice"), bob = mApp.server.user("bob");
        // Bob follows alice: her followers list leads to his profile.
        ProfileFragment own = openOwnProfile();
        own.getView().findViewById(R.id.profile_followers_layout).performClick();
        View followersOfAlice = mApp.waitFor(R.id.container, FollowedByUsersFragment.class).getView();
        // Waits until the list holds exactly bob, so position 0 in the click below is his row.
        mApp.until(() -> list(followersOfAlice, R.id.users_listview).equals(Arrays.asList("bob")));
        ((AdapterView<?>) followersOfAlice.findViewById(R.id.users_listview)).performItemClick(null, 0, 0);
        // Both the old and the new screen are ProfileFragment instances, so the identity check is
        // what shows the container has moved on to bob's profile.
        mApp.until(() -> mApp.shown(R.id.container) != own && mApp.shown(R.id.container) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) mApp.shown(R.id.container);
        // Label and count are read only after the button is enabled; joining them into one string
        // makes a failure show both values together.
        TextView follow = (TextView) waitFollowEnabled(profile);
        assertEquals("Follow 0", follow.getText() + " " + followers(profile));

        follow.performClick();
        waitFollowEnabled(profile);
        // The follow raises bob's count from 0 to 1 and flips the label to Unfollow.
        assertEquals("Unfollow 1", follow.getText() + " " + followers(profile));
        assertTrue(alice.follows.contains(bob));
        profile.getView().findViewById(R.id.profile_followers_layout).performClick();
        View followersOfBob = mApp.waitFor(R.id.container, FollowedByUsersFragment.class).getView();
        // Bob's followers list now holds alice, the signed-in user.
        mApp.until(() -> list(followersOfBob, R.id.users_listview).equals(Arrays.asList("alice")));
        mApp.activity().onBackPressed();
        View feed = openFeed();
        // While alice follows bob, the feed shows this post text.
        mApp.until(() -> list(feed, R.id.feed_list_view).contains("Listening on repeat"));

        // Back from the feed returns to bob's profile; the fragment is looked up again and its
        // button waited on anew rather than reusing the old references.
        mApp.activity().onBackPressed();
        profile = mApp.waitFor(R.id.container, ProfileFragment.class);
        follow = (TextView) waitFollowEnabled(profile);
        follow.performClick();
        waitFollowEnabled(profile);
        assertEquals("Follow 0", follow.getText() + " " + followers(profile));
        assertFalse(alice.follows.contains(bob));
        View after = openFeed();
        // The non-empty check makes sure the feed has loaded, so a missing post text means it was
        // removed and not that nothing had arrived yet.
        mApp.until(() -> !list(after, R.id.feed_list_view).isEmpty() && !list(after, R.id.feed_list_view).contains("Listening on repeat"));
    }

    @Test
    public void theOwnProfileOpensItsListsPremiumInvitesAndSettings() throws Exception {
        ProfileFragment own = openOwnProfile();
        // Without premium the switcher shows the become-premium side; the premium-until side is
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, own.getView().findViewById(R.id.user_profile_viewswitcher_become_premium).getVisibility());
        assertEquals(View.INVISIBLE, own.getView().findViewById(R.id.user_profile_viewswitcher_premium_until).getVisibility());
        own.getView().findViewById(R.id.user_profile_become_premium_layout).performClick();
        // The premium screen opens in container3, not in the container that holds the profile.
        mApp.waitFor(R.id.container3, BecomePremiumFragment.class);
        mApp.activity().onBackPressed();

        own.getView().findViewById(R.id.profile_followings_layout).performClick();
        View follows = mApp.waitFor(R.id.container, FollowsUsersFragment.class).getView();
        // In the stub's data alice follows only the evravex account.
        mApp.until(() -> list(follows, R.id.users_listview).equals(Arrays.asList("evravex")));
        mApp.activity().onBackPressed();
        // The profile is looked up again after back instead of reusing own.
        mApp.waitFor(R.id.container, ProfileFragment.class).getView().findViewById(R.id.profile_posts_layout).performClick();
        View posts = mApp.waitFor(R.id.container, FeedPostsFragment.class).getView();
        mApp.until(() -> list(posts, R.id.feed_list_view).equals(Arrays.asList("Front row!")));
        mApp.activity().onBackPressed();
        own = mApp.waitFor(R.id.container, ProfileFragment.class);

        TextView invite = (TextView) own.getView().findViewById(R.id.profile_follow_button);
        // On the user's own profile the follow button carries the invite label instead of Follow
        // or Unfollow.
        assertEquals("Find and invite friends", invite.getText());
        invite.performClick();
        mApp.waitFor(R.id.container, InviteFriendsFragment.class);
        mApp.activity().onBackPressed();
        // Settings is reached by calling onOptionsItemSelected directly with a fake menu item,
        // without clicking any toolbar.
        mApp.waitFor(R.id.container, ProfileFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        mApp.waitFor(R.id.container3, SettingsMainFragment.class);
    }

    private ProfileFragment openOwnProfile() throws Exception {
        mApp.activity().findViewById(R.id.navigation_drawer).findViewById(R.id.drawer_profile).performClick();
        return mApp.waitFor(R.id.container, ProfileFragment.class);
    }

    /**
     * Returns the follow button only once it is enabled; callers cast it to TextView to read and
     * click it.
     */
    private View waitFollowEnabled(ProfileFragment _profile) throws Exception {
        View follow = _profile.getView().findViewById(R.id.profile_follow_button);
        mApp.until(follow::isEnabled);
        return follow;
    }

    /**
     * The follower count as the screen shows it, as text such as "1".
     */
    private static String followers(ProfileFragment _profile) {
        return ((TextView) _profile.getView().findViewById(R.id.profile_followers_number_textview)).getText().toString();
    }

    private View openFeed() throws Exception {
        mApp.activity().findViewById(R.id.navigation_drawer).findViewById(R.id.drawer_feed).performClick();
        return mApp.waitFor(R.id.container, FeedPostsFragment.class).getView();
    }
}
