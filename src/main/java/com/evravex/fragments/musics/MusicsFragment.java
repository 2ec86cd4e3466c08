/*
 * Shows the player's music files in a list, grouped into sections by file type, and keeps each
 * visible row in step with playback and download events. Song lists reach the private Adapter from
 * MusicPlayerSingleton (in songsUpdated and onActivityCreated) or from the host activity (through
 * notify). When the player or a download reports a change, the fragment looks the file up in the
 * adapter and updates only the matching row if it is on screen. Listeners are registered in
 * onCreate, onViewCreated and onActivityCreated, and removed in onDestroyView and onDestroy. Each
 * row's MusicViewController sends play, pause and download requests back to this fragment.
 */
package com.evravex.fragments.musics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evravex.R;
import com.evravex.adapter.GenericAdapter;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.controller.MusicViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.helper.AnimationHelper;
import com.evravex.helper.BundleHelper;
import com.evravex.helper.ListViewHelper;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.interfaces.PremiumUpdateInterface;
import com.evravex.interfaces.PremiumUpdateListener;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.files.Files;
import com.evravex.request.files.requestparameter.MusicDownloadParam;
import com.evravex.singleton.MusicPlayerSingleton;
import com.evravex.singleton.Singleton;
import com.evravex.util.view.ListViewPosition;
import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as login policy, row action handler, list click handler, premium listener and song-list
 * listener, so the player singleton, the activity and each row controller all call back into this
 * one object.
 */
public class MusicsFragment extends FragmentNavigationMenu implements LoginAuthorization,
MusicPlayerViewController.MusicPlayerViewControllerActionInterface,
MusicViewController.MusicViewControllerActionInterface,
AdapterView.OnItemClickListener,
PremiumUpdateListener,
MusicPlayerSingleton.SongsInfosListener
{
    /**
     * Set in onAttach by a cast, so the host activity must implement ActivityInterface or
     * attaching fails with a ClassCastException.
     */
    private ActivityInterface mActivity;
    private Adapter mAdapter;
    /**
     * Returned by needBeLogged; false means the list is reachable without logging in.
     */
    private final static boolean NEED_BE_LOGGED = false;
    /**
     * A file type with this value gets the TYPE_FREE label in its section header, but no separator
     * flag and no premium colour.
     */
    private final static String BUNDLE_TYPE = "<BUNDLED>";
    /**
     * Static and not final: onCreate overwrites it with the localized string, so all instances
     * share the last value loaded.
     */
    private static String TYPE_FREE = "Free";

    /**
     * True only between onViewCreated and onDestroyView; songsUpdated pushes data into the adapter
     * only in this window.
     */
    private boolean mInitialized = false;
    /**
     * Marks a song list that arrived while no view existed, so onActivityCreated loads it once the
     * view is ready.
     */
    private boolean mNewSongs = false;

    public static final String TAG_STACK = "MusicsFragmentTAG";

    private final static String TAG_OPTI = "OPTI";
    private static final String TAG = "MusicsFragment";

    @Override
    public int typeView() {
        return R.id.container2;
    }

    @Override
    public void setUpAnimation(FragmentTransaction _ft) {
        AnimationHelper.setFromBot(_ft);
    }

    public static MusicsFragment newInstance() {
        return new MusicsFragment();
    }

    public static Bundle newArgs() {
        Bundle args = new Bundle();
        BundleHelper.addFragmentTAG(args, TAG_STACK);
        return args;
    }

    /**
     * Called by MusicPlayerSingleton when its files change; without a live view the update is only
     * flagged and loaded later.
     */
    @Override
    public void songsUpdated() {
        if (mInitialized) {
            mAdapter.setDatas(MusicPlayerSingleton.getInstance().getFiles());
        } else {
            mNewSongs = true;
        }
    }

    /**
     * Saves the list's scroll state in onPause and restores it in onResume.
     */
    ListViewPosition mListViewPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (ActivityInterface)activity;
    }

    /**
     * Extra calls the host activity must provide besides row-level and premium-listener support:
     * fetching files, tracking the live fragment, and starting a download.
     */
    public interface ActivityInterface
            extends MusicViewController.BaseInterface, PremiumUpdateInterface {
        void getFiles();
        void registerMusicsFragment(MusicsFragment _musicsFragment);
        void downloadMusicFile(MusicDownloadParam _params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG_OPTI, "onCreate start");
        Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));
        mInitializedPlayer = true;
        mShowPlayerAccessFiles = false;
        super.onCreate(savedInstanceState);
        Singleton.getInstance().setIsPlayerOpen(true);
        setHasOptionsMenu(true);

        // Built once per fragment, not per view, so the data and per-row section cache survive
        // view recreation on the back stack.
        mAdapter = new Adapter(getActivity());
        MusicPlayerSingleton.getInstance().registerPlayList(mAdapter.mlistener);
        MusicPlayerSingleton.getInstance().registerNewSongs(this);
        // Forces the first onActivityCreated to load the singleton's current files, even if
        // songsUpdated never fires.
        mNewSongs = true;

        // Loaded here because a localized resource needs an attached context.
        TYPE_FREE = getString(R.string.musics_free);

        mListViewPosition = new ListViewPosition();

        Log.i(TAG_OPTI, "onCreate start");
    }

    private ListView mMusicsListView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG_OPTI, "onCreateView start");

        // The adapter already exists from onCreate, so a recreated view shows the previous data at
        // once.
        View viewRoot = inflater.inflate(R.layout.fragment_musics, container, false);
        mMenuInteractionAccess.disableMenu();
        mMusicsListView = (ListView)viewRoot.findViewById(R.id.music_list_view);
        mMusicsListView.setAdapter(mAdapter);
        mMusicsListView.setOnItemClickListener(this);

        Log.i(TAG_OPTI, "onCreateView end");

        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From here on, songsUpdated may write straight into the adapter.
        mInitialized = true;
        // Registered again for each view, since onDestroyView unregisters it.
        MusicPlayerSingleton.getInstance().registerPlayList(mAdapter.mlistener);
        mActivity.registerPremiumUpdateListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG_OPTI, "onActivityCreated start");

        // Lets the activity route results such as notify and the download callbacks to this
        // instance; onDestroyView clears it with null.
        mActivity.registerMusicsFragment(this);

        Log.i(TAG_OPTI, "onActivityCreated end");

        // Applies any song list deferred by songsUpdated or requested in onCreate, then clears the
        // flag so it is not loaded twice.
        if (mNewSongs) {
            mAdapter.setDatas(MusicPlayerSingleton.getInstance().getFiles());
            mNewSongs = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by other fragments, so this screen shows only its title.
        menu.clear();
        mMenuInteractionAccess.disableMenu();
        getActivity().getActionBar().setTitle(R.string.musics_title);
    }

    @Override
    public void onPause() {
        super.onPause();
        mListViewPosition.onPause(mMusicsListView);
    }

    @Override
    public void onResume() {
        super.onResume();
        mListViewPosition.onResume(mMusicsListView);
    }

    /**
     * Reverses the view-scoped registrations in the opposite order, so player, premium and
     * activity callbacks stop reaching a fragment whose list view is now null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInitialized = false;
        mMusicsListView.setOnItemClickListener(null);
        mMusicsListView = null;

        MusicPlayerSingleton.getInstance().registerPlayList(null);
        mActivity.removePremiumUpdateListener(this);
        mActivity.registerMusicsFragment(null);
    }

    /**
     * Reverses onCreate: marks the player as closed and stops song-list updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Singleton.getInstance().setIsPlayerOpen(false);
        MusicPlayerSingleton.getInstance().unregisterNewSongs(this);
    }

    @Override
    public void premiumUpdated() {
        // Premium status changes how rows look, so the list rebuilds every row instead of only
        // refreshing data.
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * Receives a file list from the activity; the request status is not used, so the list is
     * replaced whatever the status.
     */
    public void notify(Files _files, BaseRefreshRequestListener.RequestStatus _status) {
        Log.i(TAG_OPTI, "notify start");
        mAdapter.setDatas(_files);
        Log.i(TAG_OPTI, "notify end");
    }

    /**
     * Wraps each file in a row driven by a MusicViewController stored as the row's tag, caches
     * per-position section decisions, and indexes files by key for download lookups.
     */
    private class Adapter extends GenericAdapter<File> {

        public Adapter(Context _context) {
            super(_context);
            Log.i(TAG_OPTI, "Adapter start");
            // Shared row action: takes the controller from the view's tag and updates its disk
            // state.
            mAction = new ListViewHelper.OnVisibleActionInterface() {
                @Override
                public void action(View _view) {
                    MusicViewController controller =
                            (MusicViewController) _view.getTag();
                    controller.changeDiskState();
                }
            };
            // Each player event refreshes only the rows of the files it names; newSong refreshes
            // both the new and the previous track, and ListViewHelper skips files that are not on
            // screen.
            mlistener = new MusicPlayerSingleton.PlayListInfosListener() {
                @Override
                public void newSong(File _current, File _last) {
                    if (_current != null) {
                        ListViewHelper.doActionInVisibleView(
                                mMusicsListView, getPosition(_current), mAction);
                    }
                    if (_last != null) {
                        ListViewHelper.doActionInVisibleView(
                                mMusicsListView, getPosition(_last), mAction);
                    }
                }

                @Override
                public void pause(File _current) {
                    if (_current != null) {
                        ListViewHelper.doActionInVisibleView(
                                mMusicsListView, getPosition(_current), mAction);
                    }
                }

                @Override
                public void start(File _current) {
                    if (_current != null) {
                        ListViewHelper.doActionInVisibleView(
                                mMusicsListView, getPosition(_current), mAction);
                    }
                }

                @Override
                public void stop(File _current) {
                    if (_current != null) {
                        ListViewHelper.doActionInVisibleView(
                                mMusicsListView, getPosition(_current), mAction);
                    }
                }
            };
            Log.i(TAG_OPTI, "Adapter end");
        }

        /**
         * Cache states for each position: not yet computed, starts a section, or continues the
         * previous section.
         */
        private static final int STATE_UNKNOWN = 0;
        private static final int STATE_SECTIONED_CELL = 1;
        private static final int STATE_REGULAR_CELL = 2;

        /**
         * Always the same length as the current data; rebuilt in setDatas so positions never point
         * at stale decisions.
         */
        private int[] mArrayState;
        /**
         * Keyed by file.getFile(); if two files share a key, the later one replaces the earlier
         * one.
         */
        private HashMap<String, File> mFilesHash = new HashMap<String, File>();

        private final ListViewHelper.OnVisibleActionInterface mAction;

        public final MusicPlayerSingleton.PlayListInfosListener mlistener;

        /**
         * Resets the section cache to STATE_UNKNOWN and rebuilds the key index before the base
         * adapter takes the list, so getView never reads old states.
         */
        @Override
        public void setDatas(List<File> _datas) {
            Log.i(TAG_OPTI, "setDatas start");
            mFilesHash.clear();
            mArrayState = new int[_datas.size()];
            int mArrayStateLength = mArrayState.length;
            for (int i = 0; i < mArrayStateLength; ++i) {
                mArrayState[i] = STATE_UNKNOWN;
                File file = _datas.get(i);
                mFilesHash.put(file.getFile(), file);
            }
            super.setDatas(_datas);
            Log.i(TAG_OPTI, "setDatas end");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i(TAG_OPTI, "getView start");
            MusicViewController controller;
            File file = getItem(position);

            // A new row gets its controller created, its view holder bound and its setup done
            // once; recycled rows reuse the controller from the tag.
            if (convertView == null) {
                Log.i(TAG_OPTI, "-getView new start");

                Log.i(TAG_OPTI, " getView new inflate start");
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_music, null);
                Log.i(TAG_OPTI, " getView new inflate end");

                Log.i(TAG_OPTI, " getView new controller start");
                controller = new MusicViewController(getContext(),
                        null,
                        MusicsFragment.this,
                        mActivity);

                Log.i(TAG_OPTI, " getView new controller end");

                convertView.setTag(controller);

                Log.i(TAG_OPTI, " getView new viewholder start");
                controller.initializeViewHolder(convertView);
                Log.i(TAG_OPTI, " getView new viewholder end");

                Log.i(TAG_OPTI, " getView new init end");
                controller.initialize();
                Log.i(TAG_OPTI, " getView new init end");

                Log.i(TAG_OPTI, "-getView new end");
            } else {
                controller = (MusicViewController) convertView.getTag();
            }

            // Set on every call because a recycled row may still hold another position's file.
            controller.setFile(file);

            Log.i(TAG_OPTI, "-getView check sep start");
            String type = file.getType();
            boolean needSeparator = false;
            int color = R.color.background_inverse;

            // check if the cell need a separation with the previous one.
            switch (mArrayState[position]) {
                case STATE_SECTIONED_CELL:
                    needSeparator = true;
                    break;

                case STATE_REGULAR_CELL:
                    // no need for section
                    break;

                // Worked out on first display and cached: position 0 always starts a section, and
                // any other row starts one when its type differs from the row above. For types A,
                // A, B the cache ends as SECTIONED, REGULAR, SECTIONED.
                case STATE_UNKNOWN:
                default:
                    // We need to check if we have to make a different section
                    if (position == 0) {
                        // the first cell always starts a section
                        needSeparator = true;
                    } else {
                        File previousitem = getItem(position-1);
                        if (previousitem.getType().equals(type)) {
                            // this is the same section
                            needSeparator = false;
                        } else {
                            // This is a different section
                            needSeparator = true;
                        }
                    }
                    mArrayState[position] = needSeparator ? STATE_SECTIONED_CELL : STATE_REGULAR_CELL;
                    break;
            }
            // A section header for BUNDLE_TYPE shows the localized free label with no separator
            // and the default colour; any other type's header keeps its separator and uses the
            // premium colour.
            if (needSeparator) {
                if (type.equals(BUNDLE_TYPE)) {
                    type = TYPE_FREE;
                    needSeparator = false;
                } else {
                    color = R.color.color_content_premium;
                }
            }

            Log.i(TAG_OPTI, "-getView check sep end");
            Log.i(TAG_OPTI, "-getView redraw start");
            // Row content, header label, colour and separator flag are all applied in one call.
            controller.redraw(type, color, needSeparator);
            Log.i(TAG_OPTI, "-getView redraw end");

            Log.i(TAG_OPTI, "getView end");
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Built from the file's id, so with hasStableIds the list can match rows to files
            // across data changes.
            return getItem(position).getId().hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Returns null when no file in the current data has this key.
         */
        public File found(String _url) {
            return mFilesHash.containsKey(_url)
                    ?
                    mFilesHash.get(_url)
                    :
                    null;
        }
    }

    /**
     * Called when a download finishes; sets the file's progress to -1 and, if its row is visible,
     * tells the controller to redraw after download.
     */
    public void onMusicDownloaded(String _url) {
        final File found = mAdapter.found(_url);
        if (found != null) {
            found.setProgress(-1);
            ListViewHelper.doActionInVisibleView(
                    mMusicsListView, mAdapter.getPosition(found),
                    new ListViewHelper.OnVisibleActionInterface() {
                        @Override
                        public void action(View _view) {
                            MusicViewController viewcontroller =
                                    (MusicViewController) _view.getTag();
                            viewcontroller.updateAfterDownload();
                        }
                    });
        }
    }

    public void onMusicDownloadProgress(String _url, float progress) {
        final File found = mAdapter.found(_url);
        if (found != null) {
            // Converts a 0–1 fraction to a whole percent by truncation: 0.257 gives 25 and 0.004
            // gives 0. Only positive values are stored and redrawn, so very early reports are
            // dropped.
            final int p = (int)(progress * 100);
            if (p > 0) {
                found.setProgress(p);
                ListViewHelper.doActionInVisibleView(
                        mMusicsListView, mAdapter.getPosition(found),
                        new ListViewHelper.OnVisibleActionInterface() {
                            @Override
                            public void action(View _view) {
                                MusicViewController viewcontroller =
                                        (MusicViewController) _view.getTag();
                                viewcontroller.updateProgressBar();
                            }
                        });
            }
        }
    }

    /**
     * Part of LoginAuthorization; this screen needs no login.
     */
    @Override
    public boolean needBeLogged() {
        return NEED_BE_LOGGED;
    }

    @Override
    public void playTrack(String _url) {
        // The player view shows the playing state only when the singleton reports that playback
        // started.
        if (MusicPlayerSingleton.getInstance().play(_url)) {
            mMusicPlayerViewController.changePlayerState(true);
        }
    }

    @Override
    public void pause(String _url) {
        // Whether or not pauseif reports a pause, the player controller is set to its non-playing
        // state.
        if (MusicPlayerSingleton.getInstance().pauseif(_url)) {
            mMusicPlayerViewController.changePlayerState(false);
        } else {
            mMusicPlayerViewController.changePlayerState(false);
        }
    }

    @Override
    public void downloadPremiumMusic(String _url) {
        // Sends the download request to the host activity; progress and completion come back
        // through onMusicDownloadProgress and onMusicDownloaded.
        mActivity.downloadMusicFile(new MusicDownloadParam(_url));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Hands the click to the row's controller, which getView stored as the view's tag.
        MusicViewController controller = (MusicViewController) view.getTag();
        controller.onMusicClick();
    }
}
