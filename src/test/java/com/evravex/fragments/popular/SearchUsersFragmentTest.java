/*
 * Checks that the user search shows only the answer to the newest query. Two searches are sent,
 * then their answers arrive in the opposite order, and the list must ignore the answer for the
 * older query. The fragment is hosted in a real MainActivity inside container4. Its list adapter
 * is read once and then watched as answers are fed in through notify.
 */
package com.evravex.fragments.popular;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.evravex.R;
import com.evravex.activity.MainActivity;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchUsersFragmentTest {

    @Test
    public void showsOnlyTheAnswerToTheLastQuery() {
        Host.bindSpiceServices(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchUsersFragment page = SearchUsersFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container4, page).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        ListAdapter rows = ((ListView) page.getView().findViewById(R.id.users_listview)).getAdapter();

        page.search("bo");
        page.search("bob");
        page.notify(users("bo", "boris"), "bo");
        // The answer for "bo" arrives after "bob" was asked, so none of its users may show. The
        // list keeps one row besides the users, which is why one is subtracted from the count.
        assertEquals(0, rows.getCount() - 1);
        page.notify(users("bob"), "bob");
        assertEquals(1, rows.getCount() - 1);
    }

    /**
     * Each name serves as both the id and the username.
     */
    private static Users users(String... _names) {
        Users users = new Users();
        for (String name : _names) {
            User user = new User();
            user.setId(name);
            user.setUsername(name);
            users.add(user);
        }
        return users;
    }
}
