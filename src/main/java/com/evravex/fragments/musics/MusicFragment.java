/*
 * Detail screen for one music file: title, text, disk image, likes, first comment, and like and
 * comment actions, each handled by a view controller. The file comes from newArgs and is replaced
 * in mFile whenever a fresher copy arrives: from the activity's getFile reply (notifyFile), from a
 * like reply (notifyLike), or from the player singleton's song updates (songsUpdated). The
 * controllers read mFile through the inner interface classes on each call, so they see the current
 * copy. mInitialized is true only between onViewCreated and onDestroyView, while the controllers
 * exist. The notify methods check it before touching views.
 */
package com.evravex.fragments.musics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.controller.DiskMusicViewController;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.controller.comment.ActionCommentViewController;
import com.evravex.controller.comment.FirstCommentViewController;
import com.evravex.controller.like.ActionLikeViewController;
import com.evravex.controller.like.LikesViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.AnimationHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.listener.CommentsOnClickListener;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.model.state.LoggedInformations;
import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.singleton.MusicPlayerSingleton;
import com.evravex.util.view.ScrollviewPosition;
import com.evravex.view.GestureListener;

public class MusicFragment extends FragmentNavigationMenu implements LoginAuthorization, MusicPlayerViewController.MusicPlayerViewControllerActionInterface, MusicPlayerSingleton.SongsInfosListener {
    /**
     * Returned by needBeLogged. Logged-out users can open this screen, but then the file is not
     * refreshed from the server.
     */
    private static final boolean NEED_BE_LOGGED = false;
    private static final String ARG_FILE = "arg_file";

    public interface ActivityInterface extends LoggedInformationsAccess, DownloadImageInterface, LikesViewController.BaseInterface {
        public void getFile(MusicFragment _this, MusicParam _param);
        public void likeMusic(MusicFragment _this, MusicLikeParam _param);
    }

    private ActivityInterface mActivity;
    private ScrollView mScrollview;
    private File mFile;
    private ScrollviewPosition mScrollViewPosition;
    private String mTitle;

    private ActionCommentViewController mActionCommentViewController;
    private ActionLikeViewController mActionLikeViewController;
    private DiskMusicViewController mDiskMusicViewController;
    private FirstCommentViewController mFirstCommentViewController;
    private LikesViewController mLikesViewController;

    private GestureDetector mDetector;
    private boolean mInitialized = false;
    /**
     * Shared by the first-comment and action-comment controllers, so both open the same comments
     * screen.
     */
    CommentsOnClickListener commentsOnClickListener;

    @Override
    public int typeView() {
        return R.id.container2;
    }

    @Override
    public void setUpAnimation(FragmentTransaction _ft) {
        AnimationHelper.setPageSlide(_ft);
    }

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    public static Bundle newArgs(File _file) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_FILE, _file);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = (ActivityInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so the base class sees them from the start of
        // its own onCreate.
        mInitializedPlayer = true;
        mShowPlayerAccessFiles = false;

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // This requires the arguments Bundle from newArgs. A missing Bundle or file throws here.
        mFile = getArguments().getParcelable(ARG_FILE);
        mTitle = mFile.getTitle();

        // This registration is paired with unregisterNewSongs in onDestroy, not onDestroyView.
        // Song updates can therefore arrive while the view is torn down, which is why updateView
        // checks mInitialized.
        MusicPlayerSingleton.getInstance().registerNewSongs(this);

        mScrollViewPosition = new ScrollviewPosition();

        // The file is fetched again only for a logged-in user. The reply is expected back through
        // notifyFile.
        if (mActivity.getLoggedInformations().isUserLogged()) {
            mActivity.getFile(this, new MusicParam(mFile));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View viewRoot = inflater.inflate(R.layout.fragment_music, container, false);

        mScrollview = (ScrollView) viewRoot.findViewById(R.id.music_scrollview);

        mActionCommentViewController = new ActionCommentViewController();

        commentsOnClickListener = new CommentsOnClickListener(new CommentsOnClickInterfaceImplementation());

        mLikesViewController = new LikesViewController(new MusicLikesViewControllerInterfaceImplementation(), mActivity);
        // false marks these likes as belonging to a music file rather than a post.
        mLikesViewController.setIsForPosts(false);

        mFirstCommentViewController = new FirstCommentViewController(new MusicFirstCommentViewControllerImplementation());
        mFirstCommentViewController.setShowOnlyCommentsNumber(true);

        mActionLikeViewController = new ActionLikeViewController(new MusicActionLikeViewControllerImplementation());

        // The disk controller is given the file before its views are bound and initialised. The
        // likes, first-comment and action controllers below follow the same order:
        // initializeViewHolder, then initialize, then update.
        mDiskMusicViewController = new DiskMusicViewController(getActivity(), false, mActivity);
        mDiskMusicViewController.setFile(mFile);
        mDiskMusicViewController.initializeViewHolder(viewRoot);
        mDiskMusicViewController.initialize();

        TextView title = (TextView) viewRoot.findViewById(R.id.music_title_textview);
        title.setText(mFile.getTitle());

        TextView text = (TextView) viewRoot.findViewById(R.id.music_text_textview);
        text.setText(mFile.getText());

        mLikesViewController.initializeViewHolder(viewRoot);
        mLikesViewController.initialize();

        mFirstCommentViewController.initializeViewHolder(viewRoot);
        mFirstCommentViewController.initialize(commentsOnClickListener);

        mActionLikeViewController.initializeViewHolder(viewRoot);
        mActionLikeViewController.initialize();

        mActionCommentViewController.initializeViewHolder(viewRoot);
        mActionCommentViewController.initialize(commentsOnClickListener);

        // A first update fills the likes, first-comment and like-button views from the current
        // mFile.
        mLikesViewController.update();
        mFirstCommentViewController.update();
        mActionLikeViewController.update();

        // The gesture listener is tied to the heart view. Its action only likes: exec calls
        // performLike(true) when the file is not already liked, so repeating the gesture never
        // unlikes.
        GestureListener gestureListener = new GestureListener(getActivity(), viewRoot.findViewById(R.id.heart), new GestureListener.GestureAction() {
            @Override
            public void singleTap() {
            }

            @Override
            public void exec() {
                if (!mActionLikeViewController.isAlreadyLiked()) {
                    mActionLikeViewController.performLike(true);
                }
            }

            @Override
            public boolean isLogged() {
                return mActivity.getLoggedInformations().isUserLogged();
            }
        });

        mDetector = new GestureDetector(getActivity(), gestureListener);

        // Touches on the disk image go to the gesture detector. The listener returns the
        // detector's result, so the event counts as handled only when the detector uses it.
        mDiskMusicViewController.getDiskImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });

        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // From here until onDestroyView, the notify methods and updateView may touch the
        // controllers.
        mInitialized = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // super runs first and the menu is then cleared, so items added by the base class are
        // removed. The action bar then shows the file title stored in onCreate.
        menu.clear();
        mMenuInteractionAccess.disableMenu();

        getActivity().getActionBar().setTitle(mTitle);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The scroll offset is saved on pause and restored on resume through the same
        // ScrollviewPosition object, which lives as long as the fragment does.
        mScrollViewPosition.onPause(mScrollview);
    }

    @Override
    public void onResume() {
        super.onResume();

        mScrollViewPosition.onResume(mScrollview);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the flag before the controllers are nulled stops later callbacks from reaching
        // null controllers.
        mInitialized = false;

        mScrollview = null;

        commentsOnClickListener = null;
        mActionCommentViewController = null;
        mActionLikeViewController = null;
        mDiskMusicViewController = null;
        mFirstCommentViewController = null;
        mLikesViewController = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MusicPlayerSingleton.getInstance().unregisterNewSongs(this);
    }

    @Override
    public boolean needBeLogged() {
        return NEED_BE_LOGGED;
    }

    /**
     * The file is looked up in the player singleton by mFile.getFile(). If the singleton has no
     * copy, the returned null leaves mFile and the views unchanged.
     */
    @Override
    public void songsUpdated() {
        File file = MusicPlayerSingleton.getInstance().getFile(mFile.getFile());
        if (file != null) {
            mFile = file;

            updateView();
        }
    }

    /**
     * mFile is replaced even when there is no view, so the next onCreateView shows the liked
     * state. The like controller is reset before update, then the likes summary is refreshed.
     */
    public void notifyLike(MusicLikeParam _param) {
        if (!isActivityDetached()) {
            mFile = _param.getFile();

            if (mInitialized) {
                mActionLikeViewController.reset();
                mActionLikeViewController.update();

                mLikesViewController.update();
            }
        }
    }

    /**
     * This is a no-op when the view is gone. In that case the controllers are null, and
     * onCreateView will refresh them anyway.
     */
    private void updateView() {
        if (mInitialized) {
            mLikesViewController.update();
            mFirstCommentViewController.update();
            mActionLikeViewController.update();
        }
    }

    /**
     * Unlike notifyLike, the new data is stored only while the view exists. It is also pushed to
     * the player singleton so other listeners can get this copy.
     */
    public void notifyFile(File _data) {
        if (!isActivityDetached()) {
            if (mInitialized) {
                mFile = _data;

                MusicPlayerSingleton.getInstance().updateFile(mFile);

                updateView();
            }
        }
    }

    /**
     * Each method reads mFile when it is called, so it always reflects the latest replacement.
     */
    private class MusicLikesViewControllerInterfaceImplementation implements LikesViewController.LikesViewControllerInterface {
        @Override
        public int getLikesCount() {
            return mFile.getLikes_count();
        }

        @Override
        public Users getFirstLikes() {
            return mFile.getFirst_likes();
        }

        @Override
        public void navigateToLikesFragment() {
            // The current file, including any updates, is passed to the likes screen as its
            // argument.
            Bundle args = MusicLikesFragment.newArgs(mFile);
            mNavigation.navigate(MusicLikesFragment.class, args);
        }
    }

    private class MusicFirstCommentViewControllerImplementation implements FirstCommentViewController.FirstCommentViewControllerInterface {
        @Override
        public int getCommentsCount() {
            return mFile.getComments_count();
        }

        @Override
        public Comment getFirstComment() {
            return mFile.getFirst_comment();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }

    private class MusicActionLikeViewControllerImplementation implements ActionLikeViewController.ActionLikeViewControllerInterface {
        @Override
        public boolean getLiked() {
            return mFile.getLiked();
        }

        @Override
        public void actionLike(boolean _like) {
            // The like request carries the logged-in user's infos, the current file and the wanted
            // state. The reply is expected through notifyLike.
            mActivity.likeMusic(MusicFragment.this, new MusicLikeParam(mActivity.getLoggedInformations().getUserInfos(), mFile, _like));
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public LoggedInformations getLoggedInformations() {
            return mActivity.getLoggedInformations();
        }

        @Override
        public void navigate(Class<?> _fragment, Bundle _args) {
            mNavigation.navigate(_fragment, _args);
        }
    }

    private class CommentsOnClickInterfaceImplementation implements CommentsOnClickListener.CommentsOnClickInterface {
        @Override
        public void navigate() {
            // The comments screen gets the current mFile through its own newArgs key.
            Bundle args = MusicCommentsFragment.newArgs(mFile);
            mNavigation.navigate(MusicCommentsFragment.class, args);
        }
    }
}
