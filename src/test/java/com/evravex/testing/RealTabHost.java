package com.evravex.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and TabSpec run their own code (named in robolectric.properties). Robolectric's
 * shadow of TabHost looks the TabWidget up through the activity, which finds none while a fragment
 * is still building its view, and puts the tab indicators into the TabHost, not its TabWidget.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
