/*
 * Builds the activity directly and navigates it by hand to check that reaching
 * AfterUpdateAccountFragment unwinds the account screens back to the links screen, whichever path
 * led into the account update.
 */
package com.evravex.fragments.account;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentManager;

import com.evravex.activity.MainActivity;
import com.evravex.fragments.LinksFragment;
import com.evravex.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfterUpdateAccountFragmentTest {

    @Test
    public void returnsToTheScreenBeforeTheAccountFlowWhicheverWayItCame() {
        Host.bindSpiceServices(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        activity.navigate(LinksFragment.class, null);

        // Through registration: UpdateAccountFragment opened with newArgs.
        activity.navigate(AuthenticationFragment.class, null);
        activity.navigate(RegisterFragment.class, null);
        activity.navigate(UpdateAccountFragment.class, UpdateAccountFragment.newArgs(null));
        activity.navigate(AfterUpdateAccountFragment.class, null);
        // Pending fragment transactions run first so the back stack count includes every
        // navigation above.
        fm.executePendingTransactions();
        // Exactly one entry must remain after this path, and the same after the second path, which
        // skips RegisterFragment and the newArgs bundle.
        assertEquals(1, fm.getBackStackEntryCount());

        // Straight from the authentication screen.
        activity.navigate(AuthenticationFragment.class, null);
        activity.navigate(UpdateAccountFragment.class, null);
        activity.navigate(AfterUpdateAccountFragment.class, null);
        fm.executePendingTransactions();
        assertEquals(1, fm.getBackStackEntryCount());
    }
}
