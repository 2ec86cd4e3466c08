/*
 * Exercises the events screens from the navigation drawer: openEvents opens the list and waits
 * until it shows three rows, and openEvent clicks one row to open its detail page. The signed-in
 * test likes, unlikes and comments an event and checks the stub server's record of each action.
 * The signed-out test checks which fields each event shows, that liking and commenting ask for
 * sign-in instead, and that buying a ticket opens the in-app browser.
 */
package com.evravex.fragments.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.LoadUrlWebViewFragment;
import com.evravex.fragments.account.AuthenticationFragment;
import com.evravex.helper.DateHelper;
import com.evravex.stubs.server.StubServer;
import com.evravex.testing.App;
import com.evravex.testing.AppTest;

import org.junit.Test;

public class EventsTest extends AppTest {

    private ListView openEvents() throws Exception {
        mApp.activity().findViewById(R.id.drawer_events).performClick();
        final ListView list = (ListView) mApp.waitFor(R.id.container, EventsFragment.class).getView().findViewById(R.id.events_list_view);
        // The list fills from the backend later, so the test waits for its rows rather than
        // counting them at once.
        mApp.until(() -> list.getChildCount() == 3);
        return list;
    }

    private EventFragment openEvent(ListView _list, int _position) throws Exception {
        // Passes the row's view, position and adapter id, as a real tap would, so the fragment's
        // item listener gets the same arguments.
        _list.performItemClick(_list.getChildAt(_position), _position, _list.getAdapter().getItemId(_position));
        return mApp.waitFor(R.id.container, EventFragment.class);
    }

    @Test
    public void listsTheEventsAndLikesAndCommentsOne() throws Exception {
        mApp.signIn("alice");
        ListView list = openEvents();
        StubServer.Item concert = mApp.server.event("Album release concert");
        // The first row shows the title, the start date formatted from the event's "from" field,
        // and the event type, one per line.
        assertEquals("Album release concert\n" + DateHelper.getDate(mApp.activity(), (String) concert.fields.get("from")) + "\nConcert\n",
                App.texts(list.getChildAt(0)));
        assertTrue(App.texts(list).contains("Signing session") && App.texts(list).contains("Stream"));

        View event = openEvent(list, 0).getView();
        assertTrue(App.texts(event).contains("1 Main Street, Paris"));
        event.findViewById(R.id.action_like).performClick();
        TextView likes = (TextView) event.findViewById(R.id.post_firstlikes_textview);
        // Waits for both the server's like and the count shown on the page, because they update at
        // different times.
        mApp.until(() -> concert.likes.size() == 1 && likes.getText().toString().contains("1"));
        event.findViewById(R.id.post_first_likes_imageview_click).performClick();
        View likers = mApp.waitFor(R.id.container, EventLikesFragment.class).getView();
        mApp.until(() -> App.texts(likers).contains("alice"));
        mApp.activity().onBackPressed();
        // Going back makes the event page anew, so later clicks use this view and not the earlier
        // one.
        View again = mApp.waitFor(R.id.container, EventFragment.class).getView();
        again.findViewById(R.id.action_like).performClick();
        // A second like on the same event removes the like, which leaves the list empty.
        mApp.until(() -> concert.likes.isEmpty());

        again.findViewById(R.id.action_comment).performClick();
        View comments = mApp.waitFor(R.id.container, EventCommentsFragment.class).getView();
        ((TextView) comments.findViewById(R.id.comments_comment_textview)).setText("See you there");
        comments.findViewById(R.id.comments_post_button).performClick();
        mApp.until(() -> concert.comments.size() == 1 && App.texts(comments).contains("See you there"));
        // The comment is stored under the user who was signed in.
        assertEquals("alice", concert.comments.get(0).user.username);
    }

    @Test
    public void withoutAnAccountLikeAndCommentAskForLoginAndTheTicketOpensTheBrowser() throws Exception {
        View signing = openEvent(openEvents(), 1).getView();
        // The signing event has no ticket button but shows an address, while the stream event
        // below shows the opposite.
        assertEquals(View.GONE, signing.findViewById(R.id.event_buy_ticket_button).getVisibility());
        assertEquals(View.VISIBLE, signing.findViewById(R.id.event_address_textview).getVisibility());
        mApp.activity().onBackPressed();

        View event = openEvent(openEvents(), 2).getView();
        assertEquals(View.GONE, event.findViewById(R.id.event_address_textview).getVisibility());
        event.findViewById(R.id.action_like).performClick();
        // Without an account, like and comment each open the authentication screen in container3,
        // and back closes it again.
        mApp.waitFor(R.id.container3, AuthenticationFragment.class);
        mApp.activity().onBackPressed();
        event.findViewById(R.id.action_comment).performClick();
        mApp.waitFor(R.id.container3, AuthenticationFragment.class);
        mApp.activity().onBackPressed();
        // The like from the signed-out user never reached the server.
        assertEquals(0, mApp.server.event("Live stream").likes.size());

        event.findViewById(R.id.event_buy_ticket_button).performClick();
        LoadUrlWebViewFragment browser = mApp.waitFor(R.id.container4, LoadUrlWebViewFragment.class);
        // The ticket link loads in the in-app browser in container4.
        assertEquals("http://127.0.0.1:8089/tickets/3", shadowOf((WebView) browser.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
