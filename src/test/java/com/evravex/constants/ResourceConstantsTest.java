/*
 * Checks that the two player button constants name the pause and play selector drawables, both by
 * id and by the entry name the app's resources give those ids.
 */
package com.evravex.constants;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.evravex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceConstantsTest {

    @Test
    public void namesThePlayersPauseAndPlayButtons() {
        assertEquals(R.drawable.button_pause_selector, ResourceConstants.PLAYER_PAUSE_BUTTON);
        assertEquals(R.drawable.button_play_selector, ResourceConstants.PLAYER_PLAY_BUTTON);

        // Resolving through the application's Resources confirms the ids exist in the packaged
        // resources, not only in the generated R class.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("button_pause_selector", res.getResourceEntryName(ResourceConstants.PLAYER_PAUSE_BUTTON));
        assertEquals("button_play_selector", res.getResourceEntryName(ResourceConstants.PLAYER_PLAY_BUTTON));
    }
}
