package com.evravex.singleton;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evravex.helper.MusicHelper;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.files.Files;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The app-wide music player: one MediaPlayer over a playlist of Files. A bundled song plays from
 * assets/musics/<base>.m4a, another song from its downloaded file; a song that is neither is
 * skipped. Listeners are told on the main thread.
 */
public class MusicPlayerSingleton {

	private static final String TAG = "MusicPlayerSingleton";
	private static final String ASSETS_MUSICS_FOLDER = "musics/";

	private static final int PLAYLIST_NEW_SONG = 0;
	private static final int PLAYLIST_PAUSE = 1;
	private static final int PLAYLIST_START = 2;
	private static final int PLAYLIST_STOP = 3;

	public interface PlayerInfosListener {
		void updatePlayerState(boolean _isPlaying);
		void updateTitle(String _title);
	}

	public interface SongsInfosListener {
		void songsUpdated();
	}

	public interface PlayListInfosListener {
		void newSong(File _current, File _last);
		void pause(File _current);
		void start(File _current);
		void stop(File _current);
	}

	private static MusicPlayerSingleton sInstance;

	private final ArrayList<PlayerInfosListener> mPlayerListeners = new ArrayList<PlayerInfosListener>();
	private final ArrayList<SongsInfosListener> mSongsListeners = new ArrayList<SongsInfosListener>();
	private PlayListInfosListener mPlayListListener;

	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private ArrayList<File> mBundledSongs;
	private Files mFiles = new Files();
	private File mCurrent;
	/**
	 * True once mCurrent's source is prepared, so play() resumes it instead of starting over.
	 */
	private boolean mPrepared = false;
	private boolean mIsPlaying = false;

	public static synchronized MusicPlayerSingleton getInstance() {
		if (sInstance == null) {
			sInstance = new MusicPlayerSingleton();
		}
		return sInstance;
	}

	public ArrayList<File> getBundledSongs() {
		return mBundledSongs;
	}

	public void initializeBundledSongs(ArrayList<File> _bundledSongs) {
		mBundledSongs = _bundledSongs;
	}

	/**
	 * Replaces the playlist. The current song stays current if the new list holds it (same
	 * getFile()); otherwise the player stops and the first song becomes current.
	 */
	public void initializeMusics(ArrayList<File> _files, Context _context) {
		mContext = _context.getApplicationContext();
		mFiles = new Files();
		mFiles.addAll(_files);

		File current = mCurrent != null ? getFile(mCurrent.getFile()) : null;
		if (current != null) {
			current.setPlaying(mIsPlaying);
			mCurrent = current;
		} else {
			if (mCurrent != null) {
				stopPlayer();
			}
			mCurrent = mFiles.isEmpty() ? null : mFiles.get(0);
			notifyTitle();
		}
		notifySongsUpdated();
	}

	public Files getFiles() {
		return mFiles;
	}

	/**
	 * Null when the playlist holds no song with this file.
	 */
	public File getFile(String _file) {
		for (File file : mFiles) {
			if (file.getFile() != null && file.getFile().equals(_file)) {
				return file;
			}
		}
		return null;
	}

	/**
	 * Puts _file in place of the playlist's song with the same file; its playing state is kept.
	 */
	public void updateFile(File _file) {
		File old = getFile(_file.getFile());
		if (old != null) {
			_file.setPlaying(old.isPlaying());
			mFiles.set(mFiles.indexOf(old), _file);
			if (old == mCurrent) {
				mCurrent = _file;
			}
			notifySongsUpdated();
		}
	}

	public void registerNewSongs(SongsInfosListener _listener) {
		if (!mSongsListeners.contains(_listener)) {
			mSongsListeners.add(_listener);
		}
	}

	public void unregisterNewSongs(SongsInfosListener _listener) {
		mSongsListeners.remove(_listener);
	}

	/**
	 * One playlist listener at a time; null removes it.
	 */
	public void registerPlayList(PlayListInfosListener _listener) {
		mPlayListListener = _listener;
	}

	public void addPlayerListener(PlayerInfosListener _listener) {
		if (!mPlayerListeners.contains(_listener)) {
			mPlayerListeners.add(_listener);
		}
	}

	public void removePlayerListener(PlayerInfosListener _listener) {
		mPlayerListeners.remove(_listener);
	}

	public String getSongTitle() {
		return mCurrent != null ? mCurrent.getTitle() : "";
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	/**
	 * Plays the song whose file is _url, or goes on with it if it is the current one. False if the
	 * playlist has no such song or it can't be played.
	 */
	public boolean play(String _url) {
		File file = getFile(_url);
		if (file == null) {
			return false;
		}
		if (file == mCurrent && mPrepared) {
			return play();
		}
		return playSong(file);
	}

	/**
	 * Pauses only if _url is the current song and it plays; returns whether it paused.
	 */
	public boolean pauseif(String _url) {
		if (mIsPlaying && mCurrent != null && mCurrent.getFile().equals(_url)) {
			pause();
			return true;
		}
		return false;
	}

	/**
	 * Plays the current song, or the first playable one if there is none yet.
	 */
	public boolean play() {
		if (mIsPlaying) {
			return true;
		}
		if (mCurrent != null && mPrepared) {
			mMediaPlayer.start();
			setPlaying(true);
			notifyPlayList(PLAYLIST_START, mCurrent, null);
			return true;
		}
		File file = mCurrent != null && isPlayable(mCurrent) ? mCurrent : findPlayable(-1, 1);
		return file != null && playSong(file);
	}

	public void pause() {
		if (mIsPlaying) {
			mMediaPlayer.pause();
			setPlaying(false);
			notifyPlayList(PLAYLIST_PAUSE, mCurrent, null);
		}
	}

	/**
	 * Plays the next playable song after the current one, going round at the end of the list.
	 * The player bar always passes false (its shuffle button stays hidden).
	 */
	public void next(boolean _random) {
		File file = findPlayable(mFiles.indexOf(mCurrent), 1);
		if (file != null) {
			playSong(file);
		}
	}

	public void previous() {
		int index = mCurrent != null ? mFiles.indexOf(mCurrent) : mFiles.size();
		File file = findPlayable(index, -1);
		if (file != null) {
			playSong(file);
		}
	}

	private File findPlayable(int _from, int _step) {
		int size = mFiles.size();
		for (int i = 1; i <= size; ++i) {
			File file = mFiles.get(((_from + i * _step) % size + size) % size);
			if (isPlayable(file)) {
				return file;
			}
		}
		return null;
	}

	private boolean isPlayable(File _file) {
		return _file.isLocal() || (mContext != null && MusicHelper.fileExist(mContext, _file.getFile()));
	}

	/**
	 * Makes _file the current song and starts it from the beginning.
	 */
	private boolean playSong(File _file) {
		if (mContext == null || !isPlayable(_file)) {
			return false;
		}
		File last = mCurrent;
		if (last != null && last != _file) {
			last.setPlaying(false);
		}
		mCurrent = _file;
		mPrepared = false;
		mIsPlaying = false;

		if (last != _file) {
			notifyPlayList(PLAYLIST_NEW_SONG, _file, last);
			notifyTitle();
		}

		try {
			MediaPlayer player = getMediaPlayer();
			player.reset();
			if (_file.isLocal()) {
				AssetFileDescriptor afd = mContext.getAssets().openFd(ASSETS_MUSICS_FOLDER
						+ MusicHelper.getBundledFileFromBaseName(_file.getFile()));
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} else {
				player.setDataSource(MusicHelper.getMusicAbsoluteFilePath(mContext, _file.getFile()));
			}
			player.prepare();
			mPrepared = true;
			player.start();
		} catch (IOException e) {
			Log.e(TAG, "Can't play " + _file.getFile() + ": " + e);
			setPlaying(false);
			return false;
		}
		setPlaying(true);
		notifyPlayList(PLAYLIST_START, _file, null);
		return true;
	}

	private void stopPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
		mPrepared = false;
		setPlaying(false);
		notifyPlayList(PLAYLIST_STOP, mCurrent, null);
	}

	private MediaPlayer getMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer _mp) {
					next(false);
				}
			});
		}
		return mMediaPlayer;
	}

	private void setPlaying(boolean _isPlaying) {
		mIsPlaying = _isPlaying;
		if (mCurrent != null) {
			mCurrent.setPlaying(_isPlaying);
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				for (PlayerInfosListener listener : new ArrayList<PlayerInfosListener>(mPlayerListeners)) {
					listener.updatePlayerState(_isPlaying);
				}
			}
		});
	}

	private void notifyTitle() {
		final String title = getSongTitle();
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				for (PlayerInfosListener listener : new ArrayList<PlayerInfosListener>(mPlayerListeners)) {
					listener.updateTitle(title);
				}
			}
		});
	}

	private void notifySongsUpdated() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				for (SongsInfosListener listener : new ArrayList<SongsInfosListener>(mSongsListeners)) {
					listener.songsUpdated();
				}
			}
		});
	}

	private void notifyPlayList(final int _event, final File _current, final File _last) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PlayListInfosListener listener = mPlayListListener;
				if (listener == null) {
					return;
				}
				switch (_event) {
					case PLAYLIST_NEW_SONG:
						listener.newSong(_current, _last);
						break;
					case PLAYLIST_PAUSE:
						listener.pause(_current);
						break;
					case PLAYLIST_START:
						listener.start(_current);
						break;
					case PLAYLIST_STOP:
						listener.stop(_current);
						break;
				}
			}
		});
	}

	/**
	 * Runs at once on the main thread, otherwise posts to it.
	 */
	private void runOnMainThread(Runnable _runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			_runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(_runnable);
		}
	}
}
