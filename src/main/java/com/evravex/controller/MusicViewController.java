/*
 * Binds one music File to a list row and drives its disk button. Call initializeViewHolder first,
 * because initialize, redraw and the update methods all use the views it looks up. redraw fills
 * duration, title, subtitle and the optional section header, then updateProgressBar and updateDisk
 * choose one of four button states: premium lock, pause, play or download. The play and pause
 * listeners call the action interface and then swap the button to the opposite state. A download
 * tap registers the file with the shared MusicDownloadSingleton, so any row showing that file then
 * displays the singleton's progress instead of a new download button. setFile rebinds a recycled
 * row to another file, and the caller redraws afterwards.
 */
package com.evravex.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.fragments.musics.MusicFragment;
import com.evravex.helper.ClassHelper;
import com.evravex.helper.DateHelper;
import com.evravex.helper.MusicHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.singleton.MusicDownloadSingleton;

public class MusicViewController {
	private Context				mContext;
	public interface MusicViewControllerActionInterface {
		public void playTrack(String _playURL);
		public void pause(String _playURL);
		public void downloadPremiumMusic(String _url);
	}
	
	public interface BaseInterface extends Navigation, LoggedInformationsAccess, DownloadImageInterface {
		
	}
	
	private MusicViewControllerActionInterface					mActionsInterface;
	private final DiskMusicViewController			mDiskMusicViewController;
	private BaseInterface							mBaseInterface;
	private View 									mLayout;
	private TextView 								mDuration;
	private TextView								mSection;
	private TextView 								mSubtitle;
	private ProgressBar 							mProgresBar;
	private View 									mDiskLayout;
	private ImageButton 							mDiskIcon;
	private TextView 								mTitle;
	private ImageView 								mContentPremium;
	private int 									mTrack;
	private File mFile;
	private String mUrl;
	
	public MusicViewController(final Context _ctx, final File _file, final MusicViewControllerActionInterface _interface, final BaseInterface _baseInterface){
		mContext = _ctx;
		mFile = _file;
		mActionsInterface = _interface;
		mBaseInterface = _baseInterface;
		// The disk sub-controller gets the same File here, and setFile keeps the two in step when
		// the row is reused.
		mDiskMusicViewController = new DiskMusicViewController(_ctx, true, mBaseInterface); 
		mDiskMusicViewController.setFile(mFile);
	}
	
	public void initializeViewHolder(final View _v){
		mDiskMusicViewController.initializeViewHolder(_v);
		mLayout = _v.findViewById(R.id.item_music_layout);
		mDuration = (TextView) _v.findViewById(R.id.item_music_duration_textview);
		mTitle = (TextView) _v.findViewById(R.id.item_music_title_textview);
		mContentPremium = (ImageView) _v.findViewById(R.id.item_music_premium_content_imageview);
		mSubtitle = (TextView) _v.findViewById(R.id.item_music_subtitle_textview);
		mSection = (TextView) _v.findViewById(R.id.item_music_section_textview);
		mDiskLayout = _v.findViewById(R.id.item_music_disk_layout);
		mDiskIcon = (ImageButton) _v.findViewById(R.id.item_music_disk_icon);
		mProgresBar = (ProgressBar) _v.findViewById(R.id.item_music_progress_bar);
		// With a max of 100, a file progress of 50 fills half the bar; updateProgressBar hides the
		// bar for negative values.
		mProgresBar.setMax(100);
	}
	
	public void initialize() {
		mProgresBar.setVisibility(View.GONE);
	}
	
	public void onMusicClick() {
		mBaseInterface.navigate(MusicFragment.class, MusicFragment.newArgs(mFile));
	}
	
	
	public void redraw(final String type, final int colorid, final boolean needSeparator){
		
		mDiskMusicViewController.initialize();
		Integer duration = mFile.getDuration();
		// A null or zero duration hides the text with INVISIBLE, which unlike GONE keeps the
		// view's space in the layout.
		if (duration != null && duration > 0) {
			mDuration.setText(DateHelper.getDurationFormat(duration));
			mDuration.setVisibility(View.VISIBLE);
		} else {
			mDuration.setVisibility(View.INVISIBLE);
		}
		mTitle.setText(mFile.getTitle());
		mSubtitle.setText(mFile.getSubtitle());
		
		updateProgressBar();
		updateDisk();

		// The caller decides which rows open a section; colorid is a color resource id, resolved
		// through the context's resources.
		if (needSeparator){
			mSection.setText(type);
			mSection.setVisibility(View.VISIBLE);
			mSection.setBackgroundColor(mContext.getResources().getColor(colorid));
		}else{
			mSection.setVisibility(View.GONE);
		}
	}
	
	
	public void updateProgressBar(){
		
		// A negative progress means no download is shown. For example, -1 hides the bar and 0
		// shows an empty bar right after a download tap.
		int progress = mFile.getProgress();
		if(progress >= 0 ){
			mProgresBar.setVisibility(View.VISIBLE);
			mProgresBar.setProgress(progress);
		}else{
			mProgresBar.setVisibility(View.GONE);
		}
		
	}

	public void updateAfterDownload(){
		updateProgressBar();
		updateDisk();
	}

	/**
	 * Only the icon and listener are refreshed from isPlaying; neither branch calls the action
	 * interface, so nothing starts or stops here.
	 */
	public void changeDiskState(){
		if (mFile.isPlaying()){
			pauseMusic(mFile.getFile());
		}else{
			playMusic(mFile.getFile());
		}
	}
	public void updateDisk(){
		final String file = mFile.getFile();
	
		
		
		// A premium file for a user who is not premium gets no icon, shows the premium badge, and
		// a tap leads to the become-premium screen instead of playing.
		if (mFile.isPremium() && !mBaseInterface.getLoggedInformations().isPremium()) {
			mDiskIcon.setImageBitmap(null);
			mContentPremium.setVisibility(View.VISIBLE);
			mDiskLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClassHelper.moveToBecomePremiumFragment(mBaseInterface);
				}
			});
		} else {
			if (mFile.isPlaying()){
				pauseMusic(file);
			}else{

				// A file that is local or already on disk gets its progress reset to -1, which
				// hides any bar left from a finished download before the play button is shown.
				if(mFile.isLocal()  || MusicHelper.fileExist(mContext, file)){
					mFile.setProgress(-1);
					this.updateProgressBar();
					playMusic(file);
				}else{
					downloadMusic(file);
				}
			}
		}
	}

	private void downloadMusic(final String file){
		mContentPremium.setVisibility(View.INVISIBLE);
		mDiskIcon.setImageResource(R.drawable.ic_action_download);
		
							
		final MusicDownloadSingleton instance = MusicDownloadSingleton.getInstance();
		// The listener adds the file to the singleton before starting the download, so a redraw of
		// this or another row takes the else branch. It then shows an empty bar and drops itself,
		// so a second tap cannot start a second download.
		if(!instance.isDownloading(file)){
			mDiskLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					instance.addFile(file);
	
					mFile.setProgress(0);
					MusicViewController.this.updateProgressBar();
					
					mActionsInterface.downloadPremiumMusic(file);
                
					mDiskLayout.setOnClickListener(null);
				}
			});
		}else{
			// A recycled row may still hold another file's listener; taps wait for the download.
			mDiskLayout.setOnClickListener(null);
			// The live percentage is read from the singleton, so a rebound row resumes showing the
			// progress of a download already under way.
			int progress = instance.getProgress(file);
			mFile.setProgress(progress);
			updateProgressBar();
		}
	}
	
	
	/**
	 * Shows the play icon; a tap starts the track through MyPlayListener.
	 */
	private void playMusic(final String file){
		mContentPremium.setVisibility(View.INVISIBLE);
		mDiskIcon.setImageResource(R.drawable.player_play_button_highlighted);
		
		mDiskLayout.setOnClickListener(new MyPlayListener(file));
	}
	
	/**
	 * Shows the pause icon; a tap pauses the track through MyPauseListener.
	 */
	private void pauseMusic(final String file){
		mContentPremium.setVisibility(View.INVISIBLE);
		mDiskIcon.setImageResource(R.drawable.player_pause_button_highlighted);
		
		mDiskLayout.setOnClickListener(new MyPauseListener(file));
	}

	
    /**
     * A RotateAnimation that can be frozen in place and continued later from the same angle.
     */
    public class TranslateAnim extends RotateAnimation {
    	
    	private long mElapsedAtPause=0;
    	private boolean mPaused = false;
        public TranslateAnim(float fromDegrees,
                 float toDegrees) {
                super(fromDegrees, toDegrees);
       
        }

        public TranslateAnim(float fromDegrees,
                float toDegrees, float pivotX, float pivotY) {
               super(fromDegrees, toDegrees, pivotX, pivotY);
     
       }

        public TranslateAnim(float fromDegrees,
              float toDegrees, int pivotXType, float pivotXValue,
              int pivotYType, float pivotYValue) {
             super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
       
        }

        public TranslateAnim(Context context, AttributeSet attrs) {
             super(context, attrs);
             
        }
        
        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // The elapsed time is captured on the first frame after pause(). Later frames move the
            // start time forward so that elapsed time stays fixed. For example, if paused 300 ms
            // in, the frame at time T sets the start to T-300, and the angle holds.
            if (mPaused && mElapsedAtPause == 0) {
                mElapsedAtPause = currentTime - getStartTime();
            }    
            if (mPaused)
                setStartTime(currentTime - mElapsedAtPause);
            return super.getTransformation(currentTime, outTransformation);
        }
       
        /**
         * Resetting the elapsed time to 0 makes the next frame capture a new value for this pause.
         */
        public void pause() {
            mElapsedAtPause = 0;
            mPaused = true;
        }
        
        /**
         * The start time was already shifted while paused, so the rotation continues from the
         * frozen angle.
         */
        public void resume() {
        	
            mPaused = false;
        }

    }
    /**
     * Holds the file path from when it was installed. A tap starts playback through the action
     * interface, then switches the row to the pause state so the next tap pauses.
     */
    private class MyPlayListener implements View.OnClickListener{
		private final String file;

		public MyPlayListener(final String file){
			this.file = file;
		}
		
		@Override
		public void onClick(View v) {
			mActionsInterface.playTrack(this.file);  
			pauseMusic(this.file);
		}
	};

	/**
	 * The mirror of MyPlayListener: a tap pauses through the interface, then restores the play
	 * state.
	 */
	private class MyPauseListener implements View.OnClickListener{
		private final String file;

		public MyPauseListener(final String file){
			this.file = file;
		}
		
		@Override
		public void onClick(View v) {

			mActionsInterface.pause(this.file);
			
			playMusic(this.file);
		}
	};

	public void setFile(File _file) {
		mFile = _file;
		mDiskMusicViewController.setFile(_file);
	}
	
}
