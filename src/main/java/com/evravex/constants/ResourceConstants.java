package com.evravex.constants;

public class ResourceConstants {

	/**
	 * Fixed literals for the play and pause buttons; nothing here derives them.
	 */
	public static final int PLAYER_PLAY_BUTTON              = 2130837518;
    public static final int PLAYER_PAUSE_BUTTON             = 2130837517;

}
