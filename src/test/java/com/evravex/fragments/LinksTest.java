/*
 * Opens the links screen from the drawer and checks that every link button loads its page in a web
 * view fragment in R.id.container4, then drives that fragment's spinner, back, forward, reload and
 * intent handling by calling its WebViewClient directly against Robolectric's web view shadow.
 */
package com.evravex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evravex.R;
import com.evravex.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class LinksTest extends AppTest {

    @Test
    public void eachLinkOpensItsPageAndTheBarDrivesTheWebView() throws Exception {
        mApp.activity().findViewById(R.id.drawer_links).performClick();
        View links = mApp.waitFor(R.id.container, LinksFragment.class).getView();
        int[][] buttons = {{R.id.fragment_links_facebook_button, R.string.links_facebook}, {R.id.fragment_links_twitter_button, R.string.links_twitter},
                {R.id.fragment_links_instagram_button, R.string.links_instagram}, {R.id.fragment_links_youtube_button, R.string.links_youtube},
                {R.id.fragment_links_website_button, R.string.links_website}};
        View browser = null;
        // Back is pressed between clicks to close the previous page before the next button is
        // used; each button is paired with the string resource holding its expected URL.
        for (int[] button : buttons) {
            if (browser != null) mApp.activity().onBackPressed();
            links.findViewById(button[0]).performClick();
            browser = mApp.waitFor(R.id.container4, LoadUrlWebViewFragment.class).getView();
            assertEquals(mApp.activity().getString(button[1]), shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
            mApp.idle();
            // While a page is open the activity reports itself disabled; after back it must be
            // enabled again.
            assertFalse(mApp.activity().isEnable());
        }
        mApp.activity().onBackPressed();
        mApp.idle();
        assertTrue(mApp.activity().isEnable());
        links.findViewById(R.id.fragment_links_website_button).performClick();
        browser = mApp.waitFor(R.id.container4, LoadUrlWebViewFragment.class).getView();

        // The engine's part: it keeps the history and tells the client when a page starts and ends.
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        ShadowWebView engine = shadowOf(web);
        WebViewClient client = engine.getWebViewClient();
        // The second URL is the first with a path appended, giving two history entries to move
        // between.
        String first = mApp.activity().getString(R.string.links_website), second = first + "about";
        engine.pushEntryToHistory(first);
        // While loading, the spinner shows and reload is hidden; once finished, the spinner hides
        // and back stays disabled with a single history entry.
        client.onPageStarted(web, first, null);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.webview_progress_loading).getVisibility());
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.webview_reload).getVisibility());
        client.onPageFinished(web, first);
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.webview_progress_loading).getVisibility());
        assertFalse(browser.findViewById(R.id.webview_back).isEnabled());

        // An ordinary link returns false, leaving the web view to load it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, second));
        // An intent link names the intent it starts.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        // The started intent takes its data from the URI's scheme, host and path, and its package
        // from the package field.
        Intent started = shadowOf(mApp.activity()).getNextStartedActivity();
        assertEquals("zxing://scan/", started.getDataString());
        assertEquals("com.example.scanner", started.getPackage());
        // With a second entry pushed and finished, back must return to the first URL, after which
        // forward is enabled and goes to the second.
        engine.pushEntryToHistory(second);
        client.onPageFinished(web, second);
        browser.findViewById(R.id.webview_back).performClick();
        assertEquals(first, web.getUrl());
        client.onPageFinished(web, first);
        assertTrue(browser.findViewById(R.id.webview_forward).isEnabled());
        browser.findViewById(R.id.webview_forward).performClick();
        assertEquals(second, web.getUrl());
        // Reload must reach the web view exactly once.
        browser.findViewById(R.id.webview_reload).performClick();
        assertEquals(1, engine.getReloadInvocations());
    }
}
