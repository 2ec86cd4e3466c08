/*
 * Runs purchases through the premium screen, with the billing helper's static sPaid flag deciding
 * whether payment succeeds, and checks both the test server's account record and what the profile
 * shows. A visitor who isn't signed in opens the same screen and gets no products.
 */
package com.evravex.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.helper.DateHelper;
import com.evravex.stubs.server.StubServer;
import com.evravex.testing.App;
import com.evravex.testing.AppTest;
import com.evravex.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Date;

public class BecomePremiumFragmentTest extends AppTest {

    /**
     * sPaid is static and outlives each test, so resetting it afterwards keeps a paid run from
     * leaking into the next.
     */
    @After
    public void stop() throws Exception {
        paid(false);
    }

    /** The billing stand-in takes the payment, or not (its default). */
    public static void paid(boolean _paid) throws Exception {
        // The field is private, so it is set through reflection; the null target works because the
        // field is static.
        Field field = IabHelper.class.getDeclaredField("sPaid");
        field.setAccessible(true);
        field.set(null, _paid);
    }

    /** The product button that shows this name. */
    private static View product(BecomePremiumFragment _fragment, String _name) {
        // Only laid-out children are searched, so a product not on screen returns null as if
        // absent.
        GridView grid = (GridView) _fragment.getView().findViewById(R.id.become_premium_products_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View button = grid.getChildAt(i);
            if (_name.equals(((TextView) button.findViewById(R.id.include_premium_purchase_product_textview)).getText().toString())) {
                return button.findViewById(R.id.include_premium_purchase_layout);
            }
        }
        return null;
    }

    @Test
    public void unpaidLeavesTheUserWithoutPremiumPaidShowsPremiumUntilTheBackendsDate() throws Exception {
        mApp.signIn("alice");
        mApp.activity().findViewById(R.id.navigation_drawer).findViewById(R.id.drawer_profile).performClick();
        ProfileFragment profile = mApp.waitFor(R.id.container, ProfileFragment.class);
        profile.getView().findViewById(R.id.user_profile_become_premium_layout).performClick();
        final BecomePremiumFragment premium = mApp.waitFor(R.id.container3, BecomePremiumFragment.class);
        // The product buttons appear only after loading, so the test waits for both before
        // clicking.
        mApp.until(() -> product(premium, "1 month") != null && product(premium, "1 year") != null);
        assertTrue(App.texts(premium.getView()).contains("$4.99"));

        StubServer.Account alice = mApp.server.user("alice");
        // With sPaid false the purchase fails: a dialog appears, no transaction reaches the server
        // and the user stays non-premium.
        product(premium, "1 month").performClick();
        mApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        mApp.idle();
        assertEquals(0, alice.premiumUntil);
        assertTrue(alice.transactions.isEmpty());
        assertFalse(mApp.activity().getLoggedInformations().isPremium());

        // The app goes to the background and comes back: the profile still follows the purchase.
        mApp.controller.pause().stop();
        mApp.controller.restart().resume();
        // Payment is now allowed; the screen closing and the premium flag turning on together mark
        // the purchase as done.
        paid(true);
        product(premium, "1 year").performClick();
        mApp.until(() -> mApp.shown(R.id.container3) == null && mApp.activity().getLoggedInformations().isPremium());
        assertEquals("premium_1_year", alice.transactions.get(0).get("product_name"));
        // 300 days in milliseconds is 25,920,000,000, above the int range, so the L suffix keeps
        // the product from overflowing.
        assertTrue(alice.premiumUntil > System.currentTimeMillis() + 300 * 24 * 3600 * 1000L);
        TextView until = (TextView) profile.getView().findViewById(R.id.profile_premium_until_textview);
        // The expected text uses the app's own date formatter on the server's date, so it follows
        // the same format as the profile.
        String text = "Premium until " + DateHelper.getDate(mApp.activity(), new Date(alice.premiumUntil));
        mApp.until(() -> text.equals(until.getText().toString()));
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.user_profile_viewswitcher_premium_until).getVisibility());
    }

    @Test
    public void aVisitorGetsNoProducts() throws Exception {
        // As a premium song's lock does for a visitor (ClassHelper.moveToBecomePremiumFragment).
        mApp.activity().navigate(BecomePremiumFragment.class, null);
        BecomePremiumFragment premium = mApp.waitFor(R.id.container3, BecomePremiumFragment.class);
        // getCount reads the adapter, so this checks no product was loaded at all, not just that
        // none is on screen.
        mApp.until(() -> App.texts(premium.getView()).contains("The store is not available."));
        assertEquals(0, ((GridView) premium.getView().findViewById(R.id.become_premium_products_gridview)).getCount());
    }
}
