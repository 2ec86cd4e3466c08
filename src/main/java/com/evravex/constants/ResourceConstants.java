/*
 * Maps the player's play and pause buttons to their drawable selector resources.
 */
package com.evravex.constants;

import com.evravex.R;

public class ResourceConstants {

	public static final int PLAYER_PLAY_BUTTON              = R.drawable.button_play_selector;
    public static final int PLAYER_PAUSE_BUTTON             = R.drawable.button_pause_selector;

}
