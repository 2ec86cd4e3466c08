/*
 * Plays a video page in a WebView opened with a URL extra, and ties the WebView's pause and resume
 * to audio focus on the music stream. startActivity stores the URL under "url" and onCreate reads
 * it back under the same key. onCreate sets up the WebView and a focus listener, then loads the
 * URL only once focus is granted. onResume asks for focus again and resumes the WebView, and
 * onPause pauses it and gives focus up, so focus is held only while the activity is in front. A
 * load error shows a toast and swaps the page for about:blank.
 */
package com.evravex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evravex.R;
import com.crashlytics.android.Crashlytics;

public class WebviewPlayerActivity extends Activity {

    /**
     * Class.toString() prefixes the name with "class ", so log lines carry "class
     * com.evravex.activity.WebviewPlayerActivity".
     */
    private final static String TAG = WebviewPlayerActivity.class.toString();

    private WebView             mVideoView;
    private AudioManager        mAudioManager;
    private OnAudioFocusChangeListener mAfChangeListener;

    private boolean mHasPausePlayer = false;

    /**
     * The "url" key must match the one onCreate reads with getStringExtra.
     */
    public static void startActivity(Context _context, String _url) {
        Intent intent = new Intent(_context, WebviewPlayerActivity.class);
        intent.putExtra("url", _url);
        _context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_player);

        mVideoView = (WebView) findViewById(R.id.webview);
        mVideoView.setWebChromeClient(new WebChromeClient());
        mVideoView.setWebViewClient( new CustomWebViewClient() );
        WebSettings webSettings = mVideoView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true);

        String url = getIntent().getStringExtra("url");
        Crashlytics.log(Log.INFO, TAG, "Play video url: " + url);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Pausing the WebView halts its media and resuming restarts it. Focus changes not handled
        // here, such as a transient loss where ducking is allowed, leave playback untouched.
        mAfChangeListener = new OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // Pause playback
                    mVideoView.onPause();
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // Resume playback
                    mVideoView.onResume();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // Stop playback
                    mVideoView.onPause();
                }
            }
        };

        // Request audio focus for playback
        int result = mAudioManager.requestAudioFocus(mAfChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // If focus is denied or no URL was passed, nothing is loaded. onResume only resumes the
        // WebView and never loads it, so the page stays empty.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && url != null) {

            Crashlytics.log(Log.INFO, TAG, "Load url: " + url);
            mVideoView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Request audio focus for playback
        int result = mAudioManager.requestAudioFocus(mAfChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // On denial the WebView stays paused from the last onPause.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused before focus is given up, so the listener gets no further changes
        // once the activity is in the background.
        mVideoView.onPause();
        mAudioManager.abandonAudioFocus(mAfChangeListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(getApplicationContext(), R.string.error_default_message, Toast.LENGTH_SHORT).show();
            Crashlytics.log(Log.INFO, TAG, "Load blank: " + errorCode);
            // Replaces the failed page with a blank one. Every failure also shows its own toast.
            mVideoView.loadUrl("about:blank");
        }
    }
}
