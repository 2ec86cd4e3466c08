package com.evravex.controller;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.musics.CloseMusicPlayerFragment;
import com.evravex.fragments.musics.MusicsFragment;
import com.evravex.interfaces.Navigation;
import com.evravex.singleton.MusicPlayerSingleton;

/**
 * MusicPlayerViewController is a view controller managing
 * each music actions and the song displaying
 *
 */
public class MusicPlayerViewController implements MusicPlayerSingleton.PlayerInfosListener {
	
	
	/**
	 * MusicPlayerViewControllerActionInterface is implemented by the parent activity
	 * to make MusicPlayerViewController access some of the activity's functionality
	 *
	 */
	public interface MusicPlayerViewControllerActionInterface extends Navigation{}
	
	
	private boolean mInitialized = false;
	private MusicPlayerViewControllerActionInterface mActionsInterface;
	
	/**
	 * True means the music button opens the music files list. False means the same button closes
	 * the player.
	 */
	private boolean mIsListFilesAccessShowed;
	
	private ImageButton mMusics;
    private ImageButton mShuffle;
    private ImageButton mPlay;
    private ImageButton mPrevious;
    private ImageButton mNext;
    private View mLayout;
    private TextView mSongTitle;

   
	/**
     * Construct the controller with a boolean defining 
     * if the list files page is accessible from this instance of 
     * the music player or not
     * 
     * @param _isListFilesAccessShowed Control if the music files list access is displayed
     * @param _interface The interface between the controller and the parent activity
     */
	public MusicPlayerViewController(boolean _isListFilesAccessShowed, MusicPlayerViewControllerActionInterface _interface) {
        mIsListFilesAccessShowed = _isListFilesAccessShowed;
        mActionsInterface = _interface;
    }
    
	/**
     * Construct the controller with the files list access to the
     * files list
     * 
     * @param _interface The interface between the controller and the parent activity
     */
    public MusicPlayerViewController(MusicPlayerViewControllerActionInterface _interface) {
        // By default the files list access is shown.
        this(true, _interface);
    }

    /**
     * Initialize all the components of the music player
     *
     * @param _v View containing the music player
     */
    public void initializeViewHolder(View _v) {
    	mMusics = (ImageButton) _v.findViewById(R.id.player_musics_imagebutton);
        mShuffle = (ImageButton) _v.findViewById(R.id.player_shuffle_imagebutton);
        mPlay = (ImageButton) _v.findViewById(R.id.player_play_imagebutton);
        mPrevious = (ImageButton) _v.findViewById(R.id.player_previous_imagebutton);
        mNext = (ImageButton) _v.findViewById(R.id.player_next_imagebutton);
        mLayout = _v.findViewById(R.id.player_layout);
        mSongTitle = (TextView) _v.findViewById(R.id.player_song_title_textview);

    	// initialize, redraw and changePlayerState do nothing until this is set.
    	mInitialized = true;
    }
    
    /**
     * Initialize the music player with click listeners and
     * its initial state.
     */
    public void initialize() {
    	// Does nothing before initializeViewHolder or after clean.
    	if (mInitialized) {
    		
    		// The shuffle button is always hidden.
    		mShuffle.setVisibility(View.INVISIBLE);
    		
    		if (mIsListFilesAccessShowed) {
    			mMusics.setOnClickListener(new MusicsClickListener());
    			mMusics.setSelected(false);
    		}
    		else {
    			
    			mMusics.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				mActionsInterface.navigate(CloseMusicPlayerFragment.class, null);
	    			}
	        	});
    			
    			// The selected state marks that this button closes the player instead of opening
    			// the list.
    			mMusics.setSelected(true);
    		}
    		
    		final MusicPlayerSingleton player = MusicPlayerSingleton.getInstance();
    		
    		// The singleton keeps this controller, and through it the views, until clean removes
    		// the listener.
    		player.addPlayerListener(this);
    		mSongTitle.setText(player.getSongTitle());
    		
	    	// Pausing switches the icon at once. Playing switches it only when play() returns
	    	// true.
	    	mPlay.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					if (player.isPlaying()) {
						mPlay.setImageResource(R.drawable.button_play_selector);
						MusicPlayerSingleton.getInstance().pause();
					}
					else {
						if (MusicPlayerSingleton.getInstance().play()) mPlay.setImageResource(R.drawable.button_pause_selector);
					}
				}
			});
	    	mPrevious.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MusicPlayerSingleton.getInstance().previous();
				}
			});
	    	mNext.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					MusicPlayerSingleton.getInstance().next(false);
				}
			});
	    	
    		// Brings the play icon in line with the player's current state.
    		redraw();
    	}
    }
    
    /**
     * Change the image in the PLAY button
     * 
     * @param _playing Represents the playing state of the music player
     */
    public void changePlayerState(boolean _playing) {
    	// Ignored before initialization and after clean, so a late state callback never touches
    	// the nulled buttons.
    	if (mInitialized) {
    		if (_playing)
				mPlay.setImageResource(R.drawable.button_pause_selector);
			else
				mPlay.setImageResource(R.drawable.button_play_selector);
    	}
    }
    
    /**
     * Change the song title 
     * 
     * @param _title The title of the song
     */
    public void changeSongTitle(String _title) {
    	// Has no initialization check, so it needs initializeViewHolder to have run first.
    	mSongTitle.setText(_title);
    }

    /**
     * Redraw the buttons in their good state
     */
    public void redraw() {
    	if (mInitialized) {
	    	final MusicPlayerSingleton player = MusicPlayerSingleton.getInstance();
			changePlayerState(player.isPlaying());
    	}
    }
    
    /**
     * Clean all click listeners and view references
     */
    public void clean() {
    	// Cleared first so that state updates arriving during or after cleanup are ignored. clean
    	// still needs initializeViewHolder to have run, because it dereferences the buttons.
    	mInitialized = false;
    	
    	MusicPlayerSingleton.getInstance().removePlayerListener(this);
    	mMusics.setOnClickListener(null);
    	mPlay.setOnClickListener(null);
    	mPrevious.setOnClickListener(null);
    	mNext.setOnClickListener(null);
    	
    	mMusics = null;
    	mPlay = null;
    	mPrevious = null;
    	mNext = null;
    	mShuffle = null;
    	mSongTitle = null;
    	mActionsInterface = null;
    }

	@Override
	public void updatePlayerState(boolean _isPlaying) {
		changePlayerState(_isPlaying);
	}

	@Override
	public void updateTitle(String _title) {
		// Has no initialization check, unlike updatePlayerState.
		mSongTitle.setText(_title);
	}
    
    /**
     * MusicsClickListener is enabling the access to the music
     * files list
     *
     */
    private class MusicsClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			mActionsInterface.navigate(MusicsFragment.class, MusicsFragment.newArgs());
		}
    }
}
