/*
 * Checks that PreferencesHelper stores, reads and removes the login token in the default shared
 * preferences, and that a stored value which is not Base64 gives no token instead of failing.
 */
package com.evravex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    @Test
    public void keepsTheLoginTokenAndForgetsIt() {
        SharedPreferences preferences = PreferencesHelper.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The preferences start with no token here.
        assertNull(PreferencesHelper.getLastToken(preferences));

        PreferencesHelper.putLastToken(preferences, "token-42");
        assertEquals("token-42", PreferencesHelper.getLastToken(preferences));

        PreferencesHelper.removeLastToken(preferences);
        assertNull(PreferencesHelper.getLastToken(preferences));
    }

    @Test
    public void readsNoTokenFromAValueThatIsNotBase64() {
        SharedPreferences preferences = PreferencesHelper.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Writes raw text under logged_token without going through putLastToken; the asterisk is
        // outside the Base64 alphabet, and getLastToken must answer null rather than throw.
        PreferencesHelper.putString(preferences, "logged_token", "not*base64");
        assertNull(PreferencesHelper.getLastToken(preferences));
    }
}
