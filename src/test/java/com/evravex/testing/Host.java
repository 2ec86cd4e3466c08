package com.evravex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.evravex.service.FilesDownloadSpiceService;
import com.evravex.service.ImagesDownloadSpiceService;
import com.evravex.service.LocalRestRequestsSpiceService;
import com.evravex.service.RestRequestsSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The host's part in tests: Robolectric creates no service on bindService, so the app's spice
 * services are created here and handed to whoever binds them.
 */
public class Host {

    /**
     * Call once per test, before any SpiceManager starts.
     */
    public static void bindSpiceServices(Application _application) {
        // As on a device, unbinding tells the connection nothing (Robolectric calls
        // onServiceDisconnected by default, which SpiceManager does not expect after its own unbind).
        shadowOf(_application).setUnbindServiceCallsOnServiceDisconnected(false);
        bind(_application, RestRequestsSpiceService.class);
        bind(_application, LocalRestRequestsSpiceService.class);
        bind(_application, FilesDownloadSpiceService.class);
        bind(_application, ImagesDownloadSpiceService.class);
    }

    /**
     * The whole host's part before the app starts: the spice services, and a media player that
     * can play every song it is given (a one-minute song each).
     */
    public static void prepare(Application _application) {
        bindSpiceServices(_application);
        ShadowMediaPlayer.setMediaInfoProvider(_source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaStoreProvider.PICTURES.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media store, which the camera and gallery apps go through: a file it scans
     * gets a content address, and a query of that address gives the file's path.
     */
    public static class MediaStoreProvider extends ContentProvider {
        public static final Map<Uri, String> PICTURES = new HashMap<Uri, String>();

        /** Stores a picture file and returns its content address. */
        public static Uri scan(String _path) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + (PICTURES.size() + 1));
            PICTURES.put(uri, _path);
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String _method, String _arg, Bundle _extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, scan(_arg));
            return out;
        }

        @Override
        public Cursor query(Uri _uri, String[] _projection, String _selection, String[] _args, String _order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (PICTURES.containsKey(_uri)) {
                cursor.addRow(new Object[]{PICTURES.get(_uri)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri _uri) {
            return null;
        }

        @Override
        public Uri insert(Uri _uri, ContentValues _values) {
            return null;
        }

        @Override
        public int delete(Uri _uri, String _selection, String[] _args) {
            return 0;
        }

        @Override
        public int update(Uri _uri, ContentValues _values, String _selection, String[] _args) {
            return 0;
        }
    }

    private static void bind(Application _application, Class<? extends Service> _class) {
        Service service = Robolectric.setupService(_class);
        Intent intent = new Intent(_application, _class);
        shadowOf(_application).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(_application, _class), service.onBind(intent));
    }

    /**
     * Runs the main looper until _done is true, for work that other threads hand back to it.
     * Fails after _timeoutMillis.
     */
    public static void idleUntil(Callable<Boolean> _done, long _timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + _timeoutMillis;
        while (!_done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
