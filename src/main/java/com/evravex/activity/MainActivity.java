/*
 * Runs the app's single screen: it prepares the image loader, the music player and the dashboard,
 * then swaps fragments into containers on request. navigate chooses each fragment's container from
 * its typeView and puts the authentication screen in place of any fragment that needs a login
 * while no user is logged in. Fragments call the request methods here, and each one forwards to
 * mDatas with the session token and a callback that hands the answer back to the calling fragment.
 * Session state lives in mLoggedInformations and in the stored token. A profile refresh notifies
 * the registered listener lists, and the first network page of some lists replaces a dashboard
 * preview image.
 */
package com.evravex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.Window;

import com.evravex.R;
import com.evravex.controller.FeedPostViewController;
import com.evravex.fragments.DashboardFragment;
import com.evravex.fragments.ForgoPasswordDialogFragment;
import com.evravex.fragments.IntroDialogFragment;
import com.evravex.fragments.NotificationDialogFragment;
import com.evravex.fragments.account.AuthenticationFragment;
import com.evravex.fragments.account.BecomePremiumFragment;
import com.evravex.fragments.account.LoginFragment;
import com.evravex.fragments.account.RegisterFragment;
import com.evravex.fragments.account.UpdateAccountFragment;
import com.evravex.fragments.event.EventCommentsFragment;
import com.evravex.fragments.event.EventFragment;
import com.evravex.fragments.event.EventLikesFragment;
import com.evravex.fragments.event.EventsFragment;
import com.evravex.fragments.musics.MusicCommentsFragment;
import com.evravex.fragments.musics.MusicFragment;
import com.evravex.fragments.musics.MusicLikesFragment;
import com.evravex.fragments.musics.MusicsFragment;
import com.evravex.fragments.popular.PopularFansFragment;
import com.evravex.fragments.popular.PopularFragment;
import com.evravex.fragments.popular.PopularPostsFragment;
import com.evravex.fragments.post.FeedPostsFragment;
import com.evravex.fragments.post.PostCommentsFragment;
import com.evravex.fragments.post.PostFragment;
import com.evravex.fragments.post.PostLikesFragment;
import com.evravex.fragments.post.ShareNewPostFragment;
import com.evravex.fragments.preference.SettingsMainFragment;
import com.evravex.fragments.preference.SettingsUpdateProfileFragment;
import com.evravex.fragments.retained.DatasManagementFragment;
import com.evravex.fragments.retained.callbackresponse.EventCommentCallback;
import com.evravex.fragments.retained.callbackresponse.EventLikeCallback;
import com.evravex.fragments.retained.callbackresponse.FileCommentCallback;
import com.evravex.fragments.retained.callbackresponse.FileDownloadCallback;
import com.evravex.fragments.retained.callbackresponse.FileLikeCallback;
import com.evravex.fragments.retained.callbackresponse.FollowCallback;
import com.evravex.fragments.retained.callbackresponse.GenericCallback;
import com.evravex.fragments.retained.callbackresponse.ImageDownloadedCallback;
import com.evravex.fragments.retained.callbackresponse.ProductsCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteCommentCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteLikeCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteUpdateAddCommentCallback;
import com.evravex.fragments.retained.callbackresponse.QuoteUpdateCallback;
import com.evravex.fragments.retained.callbackresponse.TransactionCallback;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener.RequestStatus;
import com.evravex.fragments.retained.util.RequestOptions;
import com.evravex.fragments.user.FollowedByUsersFragment;
import com.evravex.fragments.user.FollowsUsersFragment;
import com.evravex.fragments.user.InviteFriendsFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.fragments.video.VideosFragment;
import com.evravex.helper.BundleHelper;
import com.evravex.helper.MusicHelper;
import com.evravex.helper.PathHelper;
import com.evravex.helper.PreferencesHelper;
import com.evravex.helper.RetainedFragmentHelper;
import com.evravex.helper.UILHelper;
import com.evravex.interfaces.ContextAccess;
import com.evravex.interfaces.FragmentAnimationInterface;
import com.evravex.interfaces.FragmentManagerAccess;
import com.evravex.interfaces.LastTypeViewAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.interfaces.MenuInteractionAccess;
import com.evravex.interfaces.PictureUpdateListener;
import com.evravex.interfaces.PremiumUpdateListener;
import com.evravex.interfaces.ProfileUpdateListener;
import com.evravex.interfaces.TypeViewInterface;
import com.evravex.model.coteriesapi.BaseResponse;
import com.evravex.model.coteriesapi.account.LoginResponse;
import com.evravex.model.coteriesapi.account.RegisterResponse;
import com.evravex.model.coteriesapi.account.Transaction;
import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.model.coteriesapi.events.Events;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.files.Files;
import com.evravex.model.coteriesapi.products.Products;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.model.indiemuseapi.VideoElements;
import com.evravex.model.state.LoggedInformations;
import com.evravex.request.coteriesapi.requestparameter.EventCommentParam;
import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;
import com.evravex.request.coteriesapi.requestparameter.EventParam;
import com.evravex.request.coteriesapi.requestparameter.FeedParam;
import com.evravex.request.coteriesapi.requestparameter.FollowParam;
import com.evravex.request.coteriesapi.requestparameter.LoginParam;
import com.evravex.request.coteriesapi.requestparameter.MusicCommentParam;
import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;
import com.evravex.request.coteriesapi.requestparameter.MusicParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateCommentParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteUpdateParam;
import com.evravex.request.coteriesapi.requestparameter.RegisterParam;
import com.evravex.request.coteriesapi.requestparameter.ResetPasswordParam;
import com.evravex.request.coteriesapi.requestparameter.TransactionParam;
import com.evravex.request.coteriesapi.requestparameter.UpdateProfilParam;
import com.evravex.request.files.requestparameter.MusicDownloadParam;
import com.evravex.singleton.MusicDownloadSingleton;
import com.evravex.singleton.MusicPlayerSingleton;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.octo.android.robospice.request.listener.RequestProgress;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The one activity: hosts the four stacked containers and the drawer, keeps the session, and
 * answers every fragment's data request through the DatasManagementFragment.
 */
public class MainActivity extends FragmentActivity implements MenuInteractionAccess, LastTypeViewAccess,
        FragmentManagerAccess, ContextAccess, NotificationDialogFragment.NotificationDialogDismissed,
        DashboardFragment.ActivityInterface, ForgoPasswordDialogFragment.ActivityInterface,
        BecomePremiumFragment.ActivityInterface, LoginFragment.ActivityInterface, RegisterFragment.ActivityInterface,
        UpdateAccountFragment.ActivityInterface, EventCommentsFragment.ActivityInterface, EventFragment.ActivityInterface,
        EventLikesFragment.ActivityInterface, EventsFragment.ActivityInterface, MusicCommentsFragment.ActivityInterface,
        MusicFragment.ActivityInterface, MusicLikesFragment.ActivityInterface, MusicsFragment.ActivityInterface,
        PopularFansFragment.ActivityInterface, PopularFragment.ActivityInterface, PopularPostsFragment.ActivityInterface,
        FeedPostsFragment.ActivityInterface, PostCommentsFragment.ActivityInterface, PostFragment.ActivityInterface,
        PostLikesFragment.ActivityInterface, ShareNewPostFragment.ActivityInterface, SettingsMainFragment.ActivityInterface,
        SettingsUpdateProfileFragment.ActivityInterface, FollowedByUsersFragment.ActivityInterface,
        FollowsUsersFragment.ActivityInterface, ProfileFragment.ActivityInterface, InviteFriendsFragment.ActivityInterface,
        VideosFragment.ActivityInterface {

    /** The launching intent's extra that carries a push alert's text. */
    public static final String EXTRA_NOTIFICATION = "com.evravex.NOTIFICATION";

    /**
     * Page size for a feed's first request, which is built as FeedParam(-1, FEED_COUNT); later
     * requests reuse the FeedParam that the previous answer produced.
     */
    private static final int FEED_COUNT = 25;
    /**
     * Containers other than R.id.container. checkOthersViewEmpty inspects only these three, so a
     * fragment sitting in the main container never makes it return false.
     */
    private static final int[] OTHER_VIEWS = {R.id.container2, R.id.container3, R.id.container4};

    /**
     * Created anew with each activity instance and not kept in the saved bundle; onPostCreate
     * rebuilds the session from the stored token, and onLogout resets it.
     */
    private LoggedInformations mLoggedInformations = new LoggedInformations();
    /**
     * Assigned in onCreate and used by every request method, so any request made before onCreate
     * would fail on null.
     */
    private DatasManagementFragment mDatas;
    private SharedPreferences mPreferences;
    /**
     * Looked up only after setContentView, so it is null before then; enableMenu and disableMenu
     * check for that, while isOpen, isEnable and onOptionsItemSelected use it without checking.
     */
    private NavigationDrawerFragment mDrawer;
    /**
     * Container id that received the most recent navigate; begins at DEFAULT and is not restored
     * after recreation.
     */
    private int mLastTypeView = TypeViewInterface.DEFAULT;

    /**
     * Single registration slots filled by the register methods. Registering again replaces the
     * previous fragment and null clears the slot, which is why every callback tests for null
     * before calling into it.
     */
    private DashboardFragment mDashboardFragment;
    private BecomePremiumFragment mBecomePremiumFragment;
    private MusicsFragment mMusicsFragment;

    /**
     * Plain lists: registering the same listener twice makes it fire twice, and remove takes out
     * one occurrence. Notification loops walk a copy, so a listener may register or remove itself
     * during the call.
     */
    private ArrayList<PictureUpdateListener> mPictureListeners = new ArrayList<PictureUpdateListener>();
    private ArrayList<PremiumUpdateListener> mPremiumListeners = new ArrayList<PremiumUpdateListener>();
    private ArrayList<ProfileUpdateListener> mProfileListeners = new ArrayList<ProfileUpdateListener>();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView; the spinner it enables is then hidden right away.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_main);
        setProgressBarIndeterminateVisibility(false);

        // Preferences are loaded first because onPostCreate reads the stored token from them.
        mPreferences = PreferencesHelper.getDefaultSharedPreferences(this);
        // The data fragment is retained across configuration changes, so requests and cached data
        // survive a rotation.
        mDatas = RetainedFragmentHelper.getDatasManagementFragment(this);
        mDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // ImageLoader is a process-wide singleton; the check stops a recreated activity from
        // configuring it a second time.
        if (!ImageLoader.getInstance().isInited()) {
            // Disc cache files are named from the URL's hash code, and the default options given
            // here apply to loads made without explicit options.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .discCache(new UnlimitedDiscCache(PathHelper.getImageCacheDirection(this), new HashCodeFileNameGenerator()))
                    .defaultDisplayImageOptions(UILHelper.getDefaultBuilder().build())
                    .build());
        }
        // Given the application context rather than the activity, and run on every onCreate,
        // including after rotation.
        MusicHelper.initializePlayer(getApplicationContext());

        // Only on a fresh start: after recreation the fragment manager restores the dashboard and
        // any open dialog itself, so adding them again would duplicate them.
        if (_savedInstanceState == null) {
            // The dashboard is not placed on the back stack, so pressing back from it leaves the
            // activity instead of showing an empty container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DashboardFragment.newInstance())
                    .commit();

            // The flag is saved before the dialog is shown, so the intro appears once, even if the
            // app stops while it is open.
            if (!PreferencesHelper.getHasShowedFirstUse(mPreferences)) {
                PreferencesHelper.putHasShowedFirstUse(mPreferences, true);
                IntroDialogFragment.newInstance().show(getSupportFragmentManager(), "IntroDialogFragment");
            }
            // Read only on a fresh start, so a rotation does not show the same alert again.
            String notification = getIntent().getStringExtra(EXTRA_NOTIFICATION);
            if (notification != null) {
                NotificationDialogFragment.newInstance(notification).show(getSupportFragmentManager(), "NotificationDialogFragment");
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle _savedInstanceState) {
        super.onPostCreate(_savedInstanceState);
        // The session of the last start comes back from the stored token, once onStart has
        // attached the data fragment that onCreate only committed.
        String token = PreferencesHelper.getLastToken(mPreferences);
        // No stored token means the last run ended logged out; startSession writes the token back
        // to preferences when it runs.
        if (token != null) {
            startSession(token);
        }
    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        // The purchase flow is started from the activity, so its result goes to the premium screen.
        if (mBecomePremiumFragment != null) {
            // The premium fragment gets the result before super runs; when no premium fragment is
            // registered, only super handles it.
            mBecomePremiumFragment.onActivityResult(_requestCode, _resultCode, _data);
        }
        super.onActivityResult(_requestCode, _resultCode, _data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem _item) {
        // The drawer gets the first chance at the home item; the activity's default handling runs
        // only if the drawer does not consume it.
        return mDrawer.onHomeSelected(_item) || super.onOptionsItemSelected(_item);
    }

    // ---------------------------------------------------------------- navigation

    @Override
    public void navigate(Class<?> _fragmentTo, Bundle _bundle) {
        // The bundle becomes the new fragment's arguments, so its ID, TAG and animation flags are
        // read from the same bundle below.
        Fragment fragment = Fragment.instantiate(this, _fragmentTo.getName(), _bundle);
        // Login gate: a fragment that reports needBeLogged while no user is logged in is replaced
        // by AuthenticationFragment. Dropping the bundle means the original target's ID, TAG and
        // animation flag are not applied to the login screen.
        if (fragment instanceof LoginAuthorization && ((LoginAuthorization) fragment).needBeLogged()
                && !mLoggedInformations.isUserLogged()) {
            _bundle = null;
            fragment = new AuthenticationFragment();
        }
        // The replacement fragment also goes through this check, so the authentication screen
        // lands in whatever container its own typeView names, or DEFAULT.
        int container = fragment instanceof TypeViewInterface ? ((TypeViewInterface) fragment).typeView() : TypeViewInterface.DEFAULT;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Animations are set on the transaction before replace, so they apply to this swap unless
        // the bundle asks to block them.
        if (fragment instanceof FragmentAnimationInterface && !BundleHelper.isFragmentBlockAnimation(_bundle)) {
            ((FragmentAnimationInterface) fragment).setUpAnimation(ft);
        }
        // The bundle's ID becomes the fragment tag and its TAG names the back-stack entry, so back
        // undoes this replace and a caller can pop to the entry by name.
        ft.replace(container, fragment, BundleHelper.getFragmentID(_bundle));
        ft.addToBackStack(BundleHelper.getFragmentTAG(_bundle));
        // Allowing state loss lets navigate run after onSaveInstanceState, for example from a
        // request callback, without an IllegalStateException; such a transaction may then be lost
        // on restore.
        ft.commitAllowingStateLoss();
        // Recorded only after the commit call, so the value always matches the container the last
        // navigate used.
        mLastTypeView = container;
    }

    @Override
    public boolean checkOthersViewEmpty() {
        FragmentManager fm = getSupportFragmentManager();
        // Commits are asynchronous; running pending ones first means a fragment that navigate has
        // just added is seen by findFragmentById.
        fm.executePendingTransactions();
        // Returns false at the first occupied container; the method returns true only when all
        // three are empty.
        for (int view : OTHER_VIEWS) {
            if (fm.findFragmentById(view) != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isOpen() {
        return mDrawer.isOpen();
    }

    @Override
    public boolean isEnable() {
        return mDrawer.isEnable();
    }

    @Override
    public void enableMenu() {
        // Fragments restored after a configuration change ask before setContentView made the drawer.
        if (mDrawer != null) mDrawer.setEnable(true);
    }

    @Override
    public void disableMenu() {
        if (mDrawer != null) mDrawer.setEnable(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LoggedInformations getLoggedInformations() {
        return mLoggedInformations;
    }

    /**
     * Nothing needs doing when the notification dialog closes.
     */
    @Override
    public void onDismiss() {
    }

    // ---------------------------------------------------------------- images

    @Override
    public void requestImageDownload(String _url, ImageSize _size, DisplayImageOptions _options, ImageLoadingListener _listener) {
        // loadImage delivers a bitmap of about the given size to the listener without binding it
        // to any view.
        ImageLoader.getInstance().loadImage(_url, _size, _options, _listener);
    }

    @Override
    public void requestImageDownload(String _url, ImageSize _size, ImageLoadingListener _listener) {
        // Same as the four-argument form, using the default display options.
        requestImageDownload(_url, _size, UILHelper.getDefaultBuilder().build(), _listener);
    }

    @Override
    public void requestImageDownloadWithoutFade(String _url, ImageAware _imageAware) {
        // The default builder is the one without the fade used by the WithFade variants; no
        // listener is attached.
        requestImageDownload(_url, _imageAware, UILHelper.getDefaultBuilder().build(), null);
    }

    @Override
    public void requestImageDownloadWithFade(String _url, ImageAware _imageAware) {
        // Fade options, no listener.
        requestImageDownload(_url, _imageAware, UILHelper.getFadeBuilder().build(), null);
    }

    @Override
    public void requestImageDownloadWithFade(String _url, ImageAware _imageAware, ImageLoadingListener _listener) {
        // Fade options, with the caller's listener.
        requestImageDownload(_url, _imageAware, UILHelper.getFadeBuilder().build(), _listener);
    }

    @Override
    public void requestImageDownloadWithoutFade(String _url, ImageAware _imageAware, ImageLoadingListener _listener) {
        // Default options, with the caller's listener.
        requestImageDownload(_url, _imageAware, UILHelper.getDefaultBuilder().build(), _listener);
    }

    @Override
    public void requestImageDownload(String _url, ImageAware _imageAware, DisplayImageOptions _options) {
        // Every ImageAware overload ends at the four-argument form below.
        requestImageDownload(_url, _imageAware, _options, null);
    }

    @Override
    public void requestImageDownload(String _url, ImageAware _imageAware, DisplayImageOptions _options, ImageLoadingListener _listener) {
        // displayImage binds the result into the given ImageAware, unlike the ImageSize overloads,
        // which only return a bitmap.
        ImageLoader.getInstance().displayImage(_url, _imageAware, _options, _listener);
    }

    @Override
    public void loadImage(String _url, ImageLoadingListener _listener) {
        // Neither size nor options are given, so the loader falls back to the defaults configured
        // in onCreate.
        ImageLoader.getInstance().loadImage(_url, _listener);
    }

    // ---------------------------------------------------------------- registries

    @Override
    public void registerPictureUpdateListener(PictureUpdateListener _listener) {
        // Picture listeners are told by refreshUserInfos after the profile listeners.
        mPictureListeners.add(_listener);
    }

    @Override
    public void removePictureUpdateListener(PictureUpdateListener _listener) {
        mPictureListeners.remove(_listener);
    }

    @Override
    public void registerPremiumUpdateListener(PremiumUpdateListener _listener) {
        // Premium listeners are notified both after a profile refresh and on logout.
        mPremiumListeners.add(_listener);
    }

    @Override
    public void removePremiumUpdateListener(PremiumUpdateListener _listener) {
        mPremiumListeners.remove(_listener);
    }

    @Override
    public void registerProfileUpdateInterface(ProfileUpdateListener _listener) {
        // Profile listeners are notified first in refreshUserInfos and never on logout.
        mProfileListeners.add(_listener);
    }

    @Override
    public void removeProfileUpdateInterface(ProfileUpdateListener _listener) {
        mProfileListeners.remove(_listener);
    }

    @Override
    public void registerDashboardFragment(DashboardFragment _dashboardFragment) {
        // Lets updatePreview draw a new preview straight into the dashboard instead of handing it
        // to DashboardFragment's static method.
        mDashboardFragment = _dashboardFragment;
    }

    @Override
    public void registerBecomePremiumFragment(BecomePremiumFragment _becomePremiumFragment) {
        // The registered premium fragment is the one that receives onActivityResult.
        mBecomePremiumFragment = _becomePremiumFragment;
    }

    @Override
    public void registerMusicsFragment(MusicsFragment _musicsFragment) {
        // Passing null clears the slot without starting a fetch; getFiles then still initializes
        // the player but skips the fragment.
        mMusicsFragment = _musicsFragment;
        // The list asks nothing itself: it is filled when it registers.
        if (_musicsFragment != null) {
            getFiles();
        }
    }

    // ---------------------------------------------------------------- session

    private void startSession(String _token) {
        // Token and logged flag are set before the refresh because refreshUserInfos sends
        // getTokenParam and its callback drops results unless the user is logged in.
        mLoggedInformations.setUserToken(_token);
        mLoggedInformations.setUserLogged(true);
        // Persisted so onPostCreate can restore the session on the next start.
        PreferencesHelper.putLastToken(mPreferences, _token);
        refreshUserInfos(new RequestOptions());
    }

    /** Fetches the own profile and tells the listeners, premium ones included. */
    private void refreshUserInfos(RequestOptions _options) {
        // The answer may arrive after a logout; checking isUserLogged in the callback keeps a late
        // result from bringing back profile data for a session that has ended.
        mDatas.getUsersSelfUserInfos(new GenericCallback<UserProfileInfos>() {
            @Override
            public void onComplete(UserProfileInfos _result, RequestStatus _status) {
                if (_result.hasError() || !mLoggedInformations.isUserLogged()) {
                    return;
                }
                // Stored before any listener runs, so each listener can read the new infos from
                // getLoggedInformations.
                mLoggedInformations.setUserInfos(_result);
                // Order of notification: profile listeners, then picture listeners, then premium
                // listeners.
                for (ProfileUpdateListener listener : new ArrayList<ProfileUpdateListener>(mProfileListeners)) {
                    listener.profileUpdated();
                }
                for (PictureUpdateListener listener : new ArrayList<PictureUpdateListener>(mPictureListeners)) {
                    listener.profilePictureUpdated();
                }
                for (PremiumUpdateListener listener : new ArrayList<PremiumUpdateListener>(mPremiumListeners)) {
                    listener.premiumUpdated();
                }
            }
        }, mLoggedInformations.getTokenParam(), _options);
    }

    @Override
    public void loginSuccess(LoginResponse _response) {
        // Login and registration both end in the same startSession path with the token from the
        // response.
        startSession(_response.getToken());
    }

    @Override
    public void registerSuccess(RegisterResponse _response) {
        startSession(_response.getToken());
    }

    @Override
    public void updateSuccess(UserProfileInfos _infos) {
        // The new infos go into the cache before the refresh, so a cached read in the meantime
        // already shows the update.
        mDatas.addUserInfosToCache(_infos);
        // Uses different RequestOptions from the ones startSession passes to the same refresh.
        refreshUserInfos(new RequestOptions(false, true));
    }

    @Override
    public void updatePremiumForUser() {
        // Re-reads the own profile so premium listeners learn the new status through
        // refreshUserInfos.
        refreshUserInfos(new RequestOptions(false, true));
    }

    @Override
    public void onLogout() {
        // Clearing the in-memory state first means a refresh still in flight is ignored by its
        // isUserLogged check.
        mLoggedInformations.resetInfos();
        // With the token gone, the next start stays logged out.
        PreferencesHelper.removeLastToken(mPreferences);
        // Both the own profile and the own feed are dropped from the cache, so the next user does
        // not see the previous user's data.
        mDatas.removeUserInfosFromCache();
        mDatas.removeSelfFeedFromCache();
        // Only premium listeners hear of the logout; profile and picture listeners are not called
        // here.
        for (PremiumUpdateListener listener : new ArrayList<PremiumUpdateListener>(mPremiumListeners)) {
            listener.premiumUpdated();
        }
    }

    // ---------------------------------------------------------------- account

    @Override
    public void resetPassword(ResetPasswordParam _param) {
        // Sent with a null callback and a null last argument, so nothing is reported back to the
        // fragment.
        mDatas.resetPassword(null, _param, null);
    }

    @Override
    public void doLoginRequest(final LoginFragment _fragment, LoginParam _param) {
        // Success goes to notifyLogin and the error callback to notifyLoginError; the session
        // itself starts only when loginSuccess is called.
        mDatas.doLogin(new GenericCallback<LoginResponse>() {
            @Override
            public void onComplete(LoginResponse _result, RequestStatus _status) {
                _fragment.notifyLogin(_result);
            }
        }, _param, new com.evravex.fragments.retained.callbackresponse.ErrorCallback() {
            @Override
            public void onError(Exception _exception) {
                _fragment.notifyLoginError();
            }
        });
    }

    @Override
    public void register(final RegisterFragment _fragment, RegisterParam _params) {
        // Only completion is handed to the fragment; no error callback is given here.
        mDatas.doRegistration(new GenericCallback<RegisterResponse>() {
            @Override
            public void onComplete(RegisterResponse _result, RequestStatus _status) {
                _fragment.notify(_result);
            }
        }, _params);
    }

    @Override
    public void updateAccount(final UpdateAccountFragment _fragment, UpdateProfilParam _params) {
        // Same request as the settings overload; only the fragment that is notified differs.
        mDatas.updateProfile(new GenericCallback<UserProfileInfos>() {
            @Override
            public void onComplete(UserProfileInfos _result, RequestStatus _status) {
                _fragment.notify(_result);
            }
        }, _params, mLoggedInformations.getTokenParam());
    }

    @Override
    public void updateAccount(final SettingsUpdateProfileFragment _fragment, UpdateProfilParam _data) {
        // Same request as the account overload, notifying the settings fragment instead.
        mDatas.updateProfile(new GenericCallback<UserProfileInfos>() {
            @Override
            public void onComplete(UserProfileInfos _result, RequestStatus _status) {
                _fragment.notify(_result);
            }
        }, _data, mLoggedInformations.getTokenParam());
    }

    @Override
    public void getProducts(final BecomePremiumFragment _fragment) {
        // Answers may arrive with an isRefreshing flag, which the fragment receives unchanged.
        mDatas.getProducts(new ProductsCallback() {
            @Override
            public void notify(Products _products, boolean _isRefreshing) {
                _fragment.notify(_products, _isRefreshing);
            }
        }, mLoggedInformations.getTokenParam(), false);
    }

    @Override
    public void postTransaction(final BecomePremiumFragment _fragment, TransactionParam _transactionParam, final String _sku) {
        // The sku is captured so the fragment learns which product the returned transaction
        // belongs to.
        mDatas.postTransactions(new TransactionCallback() {
            @Override
            public void notify(Transaction _transaction) {
                _fragment.notifyTransaction(_transaction, _sku);
            }
        }, mLoggedInformations.getTokenParam(), _transactionParam);
    }

    // ---------------------------------------------------------------- events

    @Override
    public void getEvents(final EventsFragment _fragment) {
        // Default options, with one fragment callback for every answer.
        mDatas.getEvents(new GenericCallback<Events>() {
            @Override
            public void onComplete(Events _result, RequestStatus _status) {
                _fragment.notify(_result);
            }
        }, mLoggedInformations.getTokenParam(), new RequestOptions());
    }

    @Override
    public void likeEvent(final EventFragment _fragment, final EventLikeParam _param) {
        // The cached event is updated before the fragment is told, so later cached reads already
        // show the new like state.
        mDatas.updateEventLike(new EventLikeCallback() {
            @Override
            public void notify(EventLikeParam _eventLikeParam) {
                mDatas.updateCacheEvent(_eventLikeParam);
                _fragment.notify(_eventLikeParam);
            }
        }, _param, mLoggedInformations.getTokenParam());
    }

    @Override
    public void getEventLikes(final EventLikesFragment _fragment, EventParam _param, PageParam _page) {
        // Paged list: the shared users callback plus pageOptions, which reads the cache only for
        // the first page.
        mDatas.getEventLikes(usersCallback(_fragment), mLoggedInformations.getTokenParam(), _param, _page, pageOptions(_page));
    }

    @Override
    public void getEventComments(final EventCommentsFragment _fragment, EventParam _param, PageParam _pagination) {
        // Paged like the likes list, through the shared comments callback.
        mDatas.getEventComments(commentsCallback(_fragment), mLoggedInformations.getTokenParam(), _param, _pagination, pageOptions(_pagination));
    }

    @Override
    public void postEventComment(final EventCommentsFragment _fragment, EventCommentParam _param) {
        mDatas.addEventsComment(new EventCommentCallback() {
            @Override
            public void notify(EventCommentParam _commentParam) {
                // The cache gets the new comment before the fragment shows it.
                mDatas.updateCacheComments(_commentParam);
                _fragment.notifyComment(_commentParam.getEventComment());
            }
        }, _param, mLoggedInformations.getTokenParam());
    }

    // ---------------------------------------------------------------- musics

    @Override
    public void getFiles() {
        // Called by registerMusicsFragment as well as directly by fragments.
        mDatas.getFiles(new GenericCallback<Files>() {
            @Override
            public void onComplete(Files _result, RequestStatus _status) {
                // Every answer, cached or from the network, re-initializes the player's music list
                // before the list fragment is told.
                MusicPlayerSingleton.getInstance().initializeMusics(_result, getApplicationContext());
                if (mMusicsFragment != null) {
                    mMusicsFragment.notify(_result, _status);
                }
            }
        }, mLoggedInformations.getTokenParam(), new RequestOptions(), null);
    }

    @Override
    public void downloadMusicFile(MusicDownloadParam _params) {
        // Captured as final because the callbacks below key the download singleton by this URL.
        final String url = _params.getUrl();
        java.io.File cacheFile;
        // If the target file cannot be prepared, the method returns before the URL is added to the
        // singleton, so no stale progress entry is left.
        try {
            cacheFile = _params.getFile(this);
        } catch (IOException e) {
            return;
        }
        // Added before the request starts, so progress updates always find an entry for the URL.
        MusicDownloadSingleton.getInstance().addFile(url);
        mDatas.downloadMusic(new FileDownloadCallback() {
            @Override
            public void onProgressUpdate(RequestProgress _progress) {
                // The fraction is scaled to a whole percentage by truncation: a progress of 0.456
                // gives 45.6 and then 45.
                MusicDownloadSingleton.getInstance().setProgress(url, (int) (_progress.getProgress() * 100));
                if (mMusicsFragment != null) {
                    mMusicsFragment.onMusicDownloadProgress(url, _progress.getProgress());
                }
            }

            @Override
            public void onComplete() {
                // The player's cache is switched to the downloaded file before the URL leaves the
                // singleton, and the fragment is told last.
                MusicHelper.changeTmpFileCache(getApplicationContext(), url);
                MusicDownloadSingleton.getInstance().removeFile(url);
                if (mMusicsFragment != null) {
                    mMusicsFragment.onMusicDownloaded(url);
                }
            }
        }, url, cacheFile);
    }

    @Override
    public void getFile(final MusicFragment _this, MusicParam _param) {
        // Default options; the result goes to the music fragment's notifyFile.
        mDatas.getFile(new GenericCallback<File>() {
            @Override
            public void onComplete(File _result, RequestStatus _status) {
                _this.notifyFile(_result);
            }
        }, mLoggedInformations.getTokenParam(), _param, new RequestOptions());
    }

    @Override
    public void likeMusic(final MusicFragment _this, MusicLikeParam _param) {
        mDatas.updateFilesLike(new FileLikeCallback() {
            @Override
            public void notify(MusicLikeParam _musicLikeParam) {
                // Cache first, then the fragment, as with event and post likes.
                mDatas.updateCacheFile(_musicLikeParam);
                _this.notifyLike(_musicLikeParam);
            }
        }, _param, mLoggedInformations.getTokenParam());
    }

    @Override
    public void getMusicLikes(MusicLikesFragment _this, MusicParam _param, PageParam _page) {
        // Paged likes of a file, sharing the users callback and pageOptions.
        mDatas.getFileLikes(usersCallback(_this), mLoggedInformations.getTokenParam(), _param, _page, pageOptions(_page));
    }

    @Override
    public void getFileComments(MusicCommentsFragment _this, MusicParam _param, PageParam _page) {
        // Paged comments of a file, sharing the comments callback and pageOptions.
        mDatas.getFileComments(commentsCallback(_this), mLoggedInformations.getTokenParam(), _param, _page, pageOptions(_page));
    }

    @Override
    public void postFileComments(final MusicCommentsFragment _this, MusicCommentParam _param) {
        mDatas.addFilesComment(new FileCommentCallback() {
            @Override
            public void notify(MusicCommentParam _commentParam) {
                // The cache takes the new comment before the fragment shows it.
                mDatas.updateCacheComments(_commentParam);
                _this.notifyComment(_commentParam.getMusicComment());
            }
        }, _param, mLoggedInformations.getTokenParam());
    }

    // ---------------------------------------------------------------- popular

    @Override
    public void getPopularFans(final PopularFansFragment _frag) {
        // Default options; every answer goes to the fragment.
        mDatas.getPopularFans(new GenericCallback<Users>() {
            @Override
            public void onComplete(Users _result, RequestStatus _status) {
                _frag.notify(_result);
            }
        }, mLoggedInformations.getTokenParam(), new RequestOptions());
    }

    @Override
    public void getPopularPosts(final PopularPostsFragment _frag) {
        mDatas.getPopularPosts(new GenericCallback<QuotesResponse>() {
            @Override
            public void onComplete(QuotesResponse _result, RequestStatus _status) {
                // Only a network answer with at least one post refreshes BAR4, using the first
                // post's small media; cached answers leave the preview alone.
                if (!_status.isFromCache && !_result.isEmpty()) {
                    updatePreview(DashboardFragment.BAR4, _result.get(0).getMedia_small());
                }
                _frag.notify(_result);
            }
        }, mLoggedInformations.getTokenParam(), new RequestOptions());
    }

    @Override
    public void getSearchPosts(final PopularFragment _frag, final String _searchQuery) {
        // Search results pass the query back so the fragment can tell which search an answer
        // belongs to.
        mDatas.getSearchQuotes(new GenericCallback<QuotesResponse>() {
            @Override
            public void onComplete(QuotesResponse _result, RequestStatus _status) {
                _frag.notify(_result, _searchQuery);
            }
        }, mLoggedInformations.getTokenParam(), _searchQuery, new RequestOptions(false, true, false));
    }

    @Override
    public void getSearchFans(final PopularFragment _frag, final String _searchQuery) {
        // Same options and query echo as the post search.
        mDatas.getSearchUsers(new GenericCallback<Users>() {
            @Override
            public void onComplete(Users _result, RequestStatus _status) {
                _frag.notify(_result, _searchQuery);
            }
        }, mLoggedInformations.getTokenParam(), _searchQuery, new RequestOptions(false, true, false));
    }

    // ---------------------------------------------------------------- posts

    @Override
    public void getFeed(final FeedPostsFragment _fragment, boolean _isSelfFeed, String _username, final FeedParam _feedParam) {
        // A first request starts from a fresh page of FEED_COUNT items; later requests go on from
        // the FeedParam the fragment got back last time.
        final FeedParam page = _feedParam.isFirstTime() ? new FeedParam(-1, FEED_COUNT) : _feedParam;
        // Own feed previews BAR2, the artist account's feed previews BAR3, and any other user's
        // feed has no preview; a null username simply fails the equals check.
        final String bar = _isSelfFeed ? DashboardFragment.BAR2 : getString(R.string.artist_account).equals(_username) ? DashboardFragment.BAR3 : null;
        GenericCallback<QuotesResponse> callback = new GenericCallback<QuotesResponse>() {
            @Override
            public void onComplete(QuotesResponse _result, RequestStatus _status) {
                // A preview is saved only for a first page that came from the network and holds at
                // least one post.
                if (bar != null && _feedParam.isFirstTime() && !_status.isFromCache && !_result.isEmpty()) {
                    updatePreview(bar, _result.get(0).getMedia_small());
                }
                // The page that was sent is cloned before updateSince, so the object used by the
                // request stays unchanged while the fragment gets the next page to ask for.
                FeedParam next = page.clone();
                next.updateSince(_result);
                _fragment.notify(_result, next, _status);
            }
        };
        // First page reads cache then network; later pages take the network-only options also used
        // by pageOptions.
        RequestOptions options = _feedParam.isFirstTime() ? new RequestOptions() : new RequestOptions(false, true, false);
        // Own feed and another user's recent posts share the callback, page and options and differ
        // only in the request made.
        if (_isSelfFeed) {
            mDatas.getSelfFeed(callback, mLoggedInformations.getTokenParam(), page, options);
        } else {
            mDatas.getUserQuotesRecent(callback, _username, mLoggedInformations.getTokenParam(), page, options);
        }
    }

    @Override
    public void deletePost(final FeedPostsFragment _fragment, final QuoteParam _quoteParam) {
        // On completion the fragment gets back the QuoteParam it asked to delete, which identifies
        // the post to remove.
        mDatas.deletePost(new GenericCallback<BaseResponse>() {
            @Override
            public void onComplete(BaseResponse _result, RequestStatus _status) {
                _fragment.notifyDeletePost(_quoteParam);
            }
        }, _quoteParam, mLoggedInformations.getTokenParam());
    }

    @Override
    public void deletePost(final PostFragment _fragment, final QuoteParam _quote) {
        // Same request as the feed overload, reporting to the single-post screen.
        mDatas.deletePost(new GenericCallback<BaseResponse>() {
            @Override
            public void onComplete(BaseResponse _result, RequestStatus _status) {
                _fragment.notifyDeletePost(_quote);
            }
        }, _quote, mLoggedInformations.getTokenParam());
    }

    @Override
    public void getPost(final PostFragment _fragment, QuoteParam _post) {
        // Default options; the status passed on tells the fragment whether the answer came from
        // the cache.
        mDatas.getPost(new GenericCallback<QuoteResponse>() {
            @Override
            public void onComplete(QuoteResponse _result, RequestStatus _status) {
                _fragment.notify(_result, _status);
            }
        }, mLoggedInformations.getTokenParam(), _post, new RequestOptions());
    }

    @Override
    public void getPostLikes(PostLikesFragment _this, QuoteParam _quote, PageParam _page) {
        // Paged likes of a post, sharing the users callback and pageOptions.
        mDatas.getPostLikes(usersCallback(_this), mLoggedInformations.getTokenParam(), _quote, _page, pageOptions(_page));
    }

    @Override
    public void getComments(PostCommentsFragment _this, QuoteParam _quoteParam, PageParam _page) {
        // Paged comments of a post, sharing the comments callback and pageOptions.
        mDatas.getPostComments(commentsCallback(_this), mLoggedInformations.getTokenParam(), _quoteParam, _page, pageOptions(_page));
    }

    @Override
    public void postComments(final PostCommentsFragment _fragment, QuoteCommentParam _param) {
        mDatas.addQuotesComment(new QuoteCommentCallback() {
            @Override
            public void notify(QuoteCommentParam _commentParam) {
                // The comment cache is updated before the fragment shows the new comment.
                mDatas.updateCacheComments(_commentParam);
                _fragment.notifyComment(_commentParam.getQuoteComment());
            }
        }, _param, mLoggedInformations.getTokenParam());
    }

    @Override
    public void likesPost(final FeedPostViewController _controller, QuoteLikesParam _param) {
        // Likes are answered to a view controller rather than a fragment; the cached quote is
        // updated first.
        mDatas.updateQuotesLikes(new QuoteLikeCallback() {
            @Override
            public void notify(QuoteLikesParam _quoteLikeParam) {
                mDatas.updateCacheQuote(_quoteLikeParam);
                _controller.notify(_quoteLikeParam);
            }
        }, _param, mLoggedInformations.getTokenParam());
    }

    @Override
    public void reportPost(QuoteParam _quoteParam) {
        // Sent with a null callback, so the caller gets no answer.
        mDatas.abusePost(null, mLoggedInformations.getTokenParam(), _quoteParam);
    }

    @Override
    public void sharePost(final ShareNewPostFragment _frag, QuoteUpdateParam _params) {
        // The finished post is handed to the share screen once the request completes.
        mDatas.sharePost(new QuoteUpdateCallback() {
            @Override
            public void notify(QuoteResponse _quote) {
                _frag.shareNewPostComplete(_quote);
            }
        }, mLoggedInformations.getTokenParam(), _params);
    }

    @Override
    public void shareReQuote(final ShareNewPostFragment _frag, QuoteParam _params) {
        // The isRefreshing flag from the answer is not passed on; the re-posted quote goes
        // straight to the share screen.
        mDatas.shareReQuote(new QuoteCallback() {
            @Override
            public void notify(QuoteResponse _quote, boolean _isRefreshing) {
                _frag.shareReQuoteComplete(_quote);
            }
        }, mLoggedInformations.getTokenParam(), _params);
    }

    @Override
    public void postCommentOnSharePost(final ShareNewPostFragment _frag, QuoteUpdateCommentParam _params) {
        // Completion carries no data; the share screen is only told the comment step finished.
        mDatas.addShareQuoteComment(new QuoteUpdateAddCommentCallback() {
            @Override
            public void onComplete() {
                _frag.shareAddCommentComplete();
            }
        }, mLoggedInformations.getTokenParam(), _params);
    }

    @Override
    public void postCommentOnShareRePost(final ShareNewPostFragment _frag, QuoteCommentParam _params) {
        // Unlike postComments, the comment cache is left as it is here and only completion is
        // signalled to the share screen.
        mDatas.addQuotesComment(new QuoteCommentCallback() {
            @Override
            public void notify(QuoteCommentParam _commentParam) {
                _frag.shareAddCommentComplete();
            }
        }, _params, mLoggedInformations.getTokenParam());
    }

    // ---------------------------------------------------------------- users

    @Override
    public void getFollowedByUsers(FollowedByUsersFragment _fragment, String _id, PageParam _page) {
        // Followers are paged by id; follows below are requested by username in a single request.
        mDatas.getUserFollowedBy(usersCallback(_fragment), _id, mLoggedInformations.getTokenParam(), _page, pageOptions(_page));
    }

    @Override
    public void getFollowsUsers(FollowsUsersFragment _fragment, String _username) {
        // Default options, no paging.
        mDatas.getUserFollows(usersCallback(_fragment), _username, mLoggedInformations.getTokenParam(), new RequestOptions());
    }

    @Override
    public void getProfileInfos(final ProfileFragment _listener, String _username) {
        // Public entry with default options; followUser uses the private variant with other
        // options.
        getProfileInfos(_listener, _username, new RequestOptions());
    }

    private void getProfileInfos(final ProfileFragment _listener, String _username, RequestOptions _options) {
        mDatas.getUsersUserInfos(new GenericCallback<UserProfileInfos>() {
            @Override
            public void onComplete(UserProfileInfos _result, RequestStatus _status) {
                _listener.notify(_result, _status);
            }
        }, _username, mLoggedInformations.getTokenParam(), _options);
    }

    @Override
    public void getFeed(final ProfileFragment _listener, String _username) {
        // Fetched with a default FeedParam and default options, separate from the paged getFeed
        // above.
        mDatas.getUserQuotesRecent(new GenericCallback<QuotesResponse>() {
            @Override
            public void onComplete(QuotesResponse _result, RequestStatus _status) {
                _listener.notify(_result);
            }
        }, _username, mLoggedInformations.getTokenParam(), new FeedParam(), new RequestOptions());
    }

    @Override
    public void followUser(final ProfileFragment _fragment, FollowParam _followParam) {
        mDatas.updateUsersUserFollow(new FollowCallback() {
            @Override
            public void notify(FollowParam _param, RequestStatus _status) {
                // After a follow change, the profile is re-read using the username from the
                // returned param, so the screen shows the updated follow state.
                getProfileInfos(_fragment, _param.getUsername(), new RequestOptions(false, true));
            }
        }, _followParam, mLoggedInformations.getTokenParam());
    }

    @Override
    public void searchUsers(final InviteFriendsFragment _fragment, final String _query) {
        // Same search request as getSearchFans, answered to the invite screen with its query.
        mDatas.getSearchUsers(new GenericCallback<Users>() {
            @Override
            public void onComplete(Users _result, RequestStatus _status) {
                _fragment.notify(_result, _query);
            }
        }, mLoggedInformations.getTokenParam(), _query, new RequestOptions(false, true, false));
    }

    // ---------------------------------------------------------------- videos

    @Override
    public void getVideos(final VideosFragment _fragment, String _params, final boolean _isFirstPage) {
        // BAR1's preview comes from the first video's image on a first page from the network;
        // later pages use network-only options.
        mDatas.getIndiemuseVideos(new GenericCallback<VideoElements>() {
            @Override
            public void onComplete(VideoElements _result, RequestStatus _status) {
                if (_isFirstPage && !_status.isFromCache && !_result.isEmpty()) {
                    updatePreview(DashboardFragment.BAR1, _result.get(0).getImage());
                }
                _fragment.notify(_result, _status);
            }
        }, _isFirstPage ? new RequestOptions() : new RequestOptions(false, true, false), _params);
    }

    // ---------------------------------------------------------------- shared answers

    /** A bar's picture: the first of what it opens, kept in its preview file and shown on the dashboard. */
    private void updatePreview(final String _bar, String _url) {
        // The bitmap is first written to the bar's preview file and then shown, so a later start
        // can show the saved preview.
        mDatas.downloadImage(new ImageDownloadedCallback() {
            @Override
            public void onComplete(Bitmap _bitmap) {
                java.io.File file = PathHelper.getPreviewFile(MainActivity.this, _bar);
                // Creates the preview directory if needed; the open below would fail without it.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value is not used; try-with-resources closes
                    // the stream on both paths.
                    _bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    // A failed write is only logged; the bitmap is still shown below.
                    Crashlytics.logException(e);
                }
                // A registered dashboard is updated directly; otherwise the bitmap goes to
                // DashboardFragment's static method.
                if (mDashboardFragment != null) {
                    mDashboardFragment.updatePreviews(_bar, _bitmap);
                } else {
                    DashboardFragment.updatePreviewsBitmap(_bar, _bitmap);
                }
            }
        }, _url);
    }

    /** The first page shows the cache, then the network; later pages come from the network only. */
    private static RequestOptions pageOptions(PageParam _page) {
        // Example: for the first page the default options are used; for any later page the
        // network-only options are used.
        return _page.isFirst() ? new RequestOptions() : new RequestOptions(false, true, false);
    }

    /**
     * Shared by every paged users list, which all extend AbstractUsersFragment and take the answer
     * with its status.
     */
    private static GenericCallback<Users> usersCallback(final com.evravex.fragments.base.AbstractUsersFragment _fragment) {
        return new GenericCallback<Users>() {
            @Override
            public void onComplete(Users _result, RequestStatus _status) {
                _fragment.notify(_result, _status);
            }
        };
    }

    /**
     * Shared by the comment lists of events, files and posts; each receives the comments with
     * their status.
     */
    private static GenericCallback<Comments> commentsCallback(final com.evravex.fragments.base.AbstractCommentsFragment _fragment) {
        return new GenericCallback<Comments>() {
            @Override
            public void onComplete(Comments _result, RequestStatus _status) {
                _fragment.notifyComments(_result, _status);
            }
        };
    }
}
