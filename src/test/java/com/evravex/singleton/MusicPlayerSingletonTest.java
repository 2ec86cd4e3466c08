/*
 * Plays, pauses and steps through the songs the player is set up with through MusicHelper,
 * recording every listener callback in order in one list. The media player stub makes every data
 * source a playable one-minute song. The recorded list shows which callbacks each action fires and
 * in what order, and the files' playing flags show which song is current at the end.
 */
package com.evravex.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evravex.helper.MusicHelper;
import com.evravex.model.coteriesapi.files.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerSingletonTest {

    @Test
    public void playsPausesAndMovesThroughTheBundledSongs() {
        // The host's part: every data source is a playable one-minute song.
        ShadowMediaPlayer.setMediaInfoProvider(_source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicHelper.initializePlayer(RuntimeEnvironment.getApplication());
        MusicPlayerSingleton player = MusicPlayerSingleton.getInstance();

        // Both listeners write into this list, so its order interleaves state, title and
        // song-change calls.
        final List<String> heard = new ArrayList<String>();
        player.addPlayerListener(new MusicPlayerSingleton.PlayerInfosListener() {
            @Override
            public void updatePlayerState(boolean _isPlaying) {
                heard.add(_isPlaying ? "playing" : "paused");
            }

            @Override
            public void updateTitle(String _title) {
                heard.add(_title);
            }
        });

        player.registerPlayList(new MusicPlayerSingleton.PlayListInfosListener() {
            @Override
            public void newSong(File _current, File _last) {
                // Each move is recorded as last -> current.
                heard.add(_last.getTitle() + " -> " + _current.getTitle());
            }

            @Override
            public void pause(File _current) {
            }

            @Override
            public void start(File _current) {
            }

            @Override
            public void stop(File _current) {
            }
        });

        // play returns true here and starts on First song.
        assertTrue(player.play());
        assertTrue(player.isPlaying());
        assertEquals("First song", player.getSongTitle());
        player.pause();
        assertFalse(player.isPlaying());
        player.next(false);
        assertEquals("Second song", player.getSongTitle());
        player.previous();

        // Each move fires newSong, then the title, then playing, so next(false) resumes playback
        // after the pause, and previous does the same.
        assertEquals(Arrays.asList("playing", "paused", "First song -> Second song", "Second song", "playing",
                "Second song -> First song", "First song", "playing"), heard);
        // After previous, only the first file carries the playing flag.
        assertTrue(player.getFiles().get(0).isPlaying());
        assertFalse(player.getFiles().get(1).isPlaying());
    }
}
