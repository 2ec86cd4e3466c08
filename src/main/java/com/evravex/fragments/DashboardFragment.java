/*
 * Home screen with four tiles: video, feed, artist-account posts and popular. Each tile opens its
 * own fragment and shows a preview image. Preview bitmaps live in static fields, so they outlive
 * any one instance. When a bitmap is missing and its preview file exists, updatePreviews asks the
 * activity to load it, and the loading listener then stores the result and sets the view. The
 * activity holds a reference to this fragment while it is started and is given null when it stops.
 * The post menu action opens a picture chooser, and onActivityResult then chains a taken or picked
 * photo through cropping to the share screen.
 */
package com.evravex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evravex.R;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.fragments.popular.PopularFragment;
import com.evravex.fragments.post.FeedPostsFragment;
import com.evravex.fragments.post.ShareNewPostFragment;
import com.evravex.fragments.video.VideosFragment;
import com.evravex.helper.ClassHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.IntentHelper;
import com.evravex.helper.PathHelper;
import com.evravex.helper.SizeHelper;
import com.evravex.helper.UILHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LastTypeViewAccess;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class DashboardFragment extends FragmentNavigationMenu implements MusicPlayerViewController.MusicPlayerViewControllerActionInterface {
    private static final String TAG = "Logger";

    /**
     * Tile image views, set in onCreateView and set to null in onDestroyView, so every preview
     * update checks them for null before use.
     */
    protected ImageView mVideoPreview;
    protected ImageView mArtistPreview;
    protected ImageView mFeedPreview;
    protected ImageView mPopularPreview;

    /**
     * Static, so a new instance can show a loaded preview without loading it again. These fields
     * change only through the two updatePreviews methods that take a key, and a null value means
     * the preview is not loaded yet.
     */
    private static Bitmap mVideoPreviewBitmap = null;
    private static Bitmap mFeedPreviewBitmap = null;
    private static Bitmap mArtistPreviewBitmap = null;
    private static Bitmap mPopularPreviewBitmap = null;

    private ActivityInterface mInterface;
    /**
     * Computed from resources on the first onCreate and shared by all later instances.
     */
    public static ImageSize defaultPreviewSize = null;

    /**
     * Request codes that onActivityResult compares with; the result branches run only when the
     * result code is RESULT_OK.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_CROP_PHOTO = 2;
    static final int REQUEST_PICK_PHOTO = 3;

    /**
     * Each name is both the preview file on disk and the key in updatePreviews(String, Bitmap):
     * BAR1 video, BAR2 feed, BAR3 artist, BAR4 popular.
     */
    public static final String BAR1 = "bar1_preview.png";
    public static final String BAR2 = "bar2_preview.png";
    public static final String BAR3 = "bar3_preview.png";
    public static final String BAR4 = "bar4_preview.png";

    /**
     * Carries the photo file from one result to the next. After a take or pick result it holds the
     * crop output file returned by cropSquarePhoto, and the crop result then reads it to open the
     * share screen.
     */
    private File mCurrentPhotoPath;
    /**
     * Future returned by the picture chooser. It is read once, when a taken photo comes back, and
     * then cleared.
     */
    private Future<File> mFuture = null;

    public DashboardFragment() {
    }

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ActivityInterface, or this cast throws
        // ClassCastException.
        mInterface = (ActivityInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of this inherited flag during the parent's
        // onCreate already sees true.
        mInitializedPlayer = true;
        super.onCreate(savedInstanceState);

        if (defaultPreviewSize == null)
            defaultPreviewSize = SizeHelper.getDashboardPreviewImageSize(getResources());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w("Opti dashboard", "onCreateView start");

        // The parent's returned view is discarded; only the side effects of its onCreateView are
        // wanted.
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);
        mMenuInteractionAccess.enableMenu();

        // Inflate the layout for this fragment

        Log.w("Opti dashboard", "-onCreateView  inflate start");
        View viewRoot = inflater.inflate(R.layout.fragment_dashboard, container, false);
        Log.w("Opti dashboard", "-onCreateView inflate end");

        // Bar numbers match the key constants and the click handlers: 1 video, 2 feed, 3 artist, 4
        // popular.
        mVideoPreview = (ImageView) viewRoot.findViewById(R.id.include_dashboard_bar1_preview);
        mFeedPreview = (ImageView) viewRoot.findViewById(R.id.include_dashboard_bar2_preview);
        mArtistPreview = (ImageView) viewRoot.findViewById(R.id.include_dashboard_bar3_preview);
        mPopularPreview = (ImageView) viewRoot.findViewById(R.id.include_dashboard_bar4_preview);

        viewRoot.findViewById(R.id.bar4_button).setOnClickListener(getBar4MenuClick());
        viewRoot.findViewById(R.id.bar2_button).setOnClickListener(getBar2MenuClick());
        viewRoot.findViewById(R.id.bar1_button).setOnClickListener(getBar1MenuClick());
        viewRoot.findViewById(R.id.bar3_button).setOnClickListener(getBar3MenuClick());

        // Called after the views are found, so bitmaps already in the cache are set straight into
        // them.
        updatePreviews();


        Log.w("Opti dashboard", "onCreateView end");

        return viewRoot;
    }

    /**
     * Each tile listener comes from a protected factory method, so a subclass can return a
     * different listener for that tile.
     */
    protected View.OnClickListener getBar3MenuClick()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post feed with false and the artist-account label. Bar 2 opens the
                // same fragment with true and no label.
                mNavigation.navigate(FeedPostsFragment.class, FeedPostsFragment.newArgs(false, getString(R.string.artist_account)));
            }
        };
    }

    protected View.OnClickListener getBar1MenuClick()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigation.navigate(VideosFragment.class, null);
            }
        };
    }

    protected View.OnClickListener getBar2MenuClick()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigation.navigate(FeedPostsFragment.class, FeedPostsFragment.newArgs(true, null));
            }
        };
    }

    protected View.OnClickListener getBar4MenuClick()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigation.navigate(PopularFragment.class, null);
            }
        };
    }

   @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       mInterface.registerDashboardFragment(this);
   }

    @Override
    public void onStart() {
        super.onStart();
        // Registered again after onStop, when the app comes back without a new view.
        mInterface.registerDashboardFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart registers the fragment again.
        mInterface.registerDashboardFragment(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the views are dropped here; the static bitmaps stay. A load that completes while
        // these fields are null still fills the cache, and the next updatePreviews shows it.
        mVideoPreview = null;
        mArtistPreview = null;
        mFeedPreview = null;
        mPopularPreview = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The post menu is inflated only when the side menu is closed and checkOthersViewEmpty
        // returns true. Otherwise no dashboard items are added.
        if (!mMenuInteractionAccess.isOpen() && mInterface.checkOthersViewEmpty()) {
            mMenuInteractionAccess.enableMenu();
            getActivity().getActionBar().setTitle(getString(R.string.dashboard_title));
            inflater.inflate(R.menu.dashboard, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_post:
                // Logged-out users go to authentication. For logged users the chooser's future is
                // kept for the take-photo result.
                if (!mInterface.getLoggedInformations().isUserLogged()) {
                    ClassHelper.moveToAuthentificationFragment(mNavigation);
                }
                else {
                    mFuture = DialogHelper.choosePictureDialog(this);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result chain: a taken photo is cropped from the future's file, a crop result opens the
        // share screen with the cropped file, and a picked photo is cropped from its gallery path.
        // Unknown request codes and results other than RESULT_OK are ignored.
        if (requestCode == REQUEST_TAKE_PHOTO && Activity.RESULT_OK == resultCode) {
            // Crop

            try {
                // Blocks until the future yields the file. Every failure leaves the path null, and
                // a null path leads to the error dialog below. Any other exception, such as one
                // from a null future, falls into the last catch.
                mCurrentPhotoPath = mFuture.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                mCurrentPhotoPath = null;
                Crashlytics.logException(e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                mCurrentPhotoPath = null;
                Crashlytics.logException(e);
            }
            catch (Exception e) {
                mCurrentPhotoPath = null;
                Crashlytics.logException(e);
            }

            // Cleared so that a later take-photo result cannot reuse an old future.
            mFuture = null;

            if (mCurrentPhotoPath != null) {
                Crashlytics.log("Take photo path %s:" + mCurrentPhotoPath);
                // The path is replaced by the crop output: a square image of getPhotoSize, placed
                // in the post folder under the name "crop". The crop-result branch reads this
                // value.
                mCurrentPhotoPath = IntentHelper.cropSquarePhoto(this, mCurrentPhotoPath, SizeHelper.getPhotoSize(getResources()), PathHelper.getPostFolderPath(getActivity()), "crop");
            }
            else {
                DialogHelper.showDialogDefaultError(getActivity(), null);
                try {
                    // The exception is thrown and caught at once so that Crashlytics logs it with
                    // a stack trace.
                    throw new Exception("Take photo failed ");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
        else if (requestCode == REQUEST_CROP_PHOTO && Activity.RESULT_OK == resultCode) {
            // Relies on the path set by an earlier take or pick result. Without one, the error
            // dialog is shown.
            if (mCurrentPhotoPath != null) {
                mNavigation.navigate(ShareNewPostFragment.class, ShareNewPostFragment.newArgsShareNewPost(mCurrentPhotoPath.getAbsolutePath()));
            }
            else {
                DialogHelper.showDialogDefaultError(getActivity(), null);
                try {
                    throw new Exception("Crop photo failed ");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
        else if (requestCode == REQUEST_PICK_PHOTO && Activity.RESULT_OK == resultCode) {
            String path = IntentHelper.getPathFromGallery(this, intent);
            // A null gallery path shows an error that logs the intent text, and no crop starts.
            if (path == null) {
                DialogHelper.showDialogDefaultErrorWithCrashlytics(getActivity(), "Pick photo is null: " + intent.toString(), null);
            }
            else {
                mCurrentPhotoPath = IntentHelper.cropSquarePhoto(this, new File(path), SizeHelper.getPhotoSize(getResources()), PathHelper.getPostFolderPath(getActivity()), "crop");

                Crashlytics.log("Pick photo path %s:" + mCurrentPhotoPath);
            }
        }

    }


    /**
     * For each tile, one of three things happens. If there is no cached bitmap and the preview
     * file exists, an asynchronous load is requested with the shared size and options; its
     * listener later calls updatePreviews with that tile's key. If a bitmap is cached, it is set
     * straight into the view when the view exists. If there is neither a cached bitmap nor a file,
     * the tile keeps its layout default.
     */
    public void updatePreviews() {
        Log.w("Opti dashboard", "-updatePreviews start");
        FragmentActivity context = getActivity();
        DisplayImageOptions options = UILHelper.getPreviewDashboardBuilder().build();

        if (mVideoPreviewBitmap == null) {
            if (PathHelper.isPreviewImageExisting(context, DashboardFragment.BAR1))
                mInterface.requestImageDownload(PathHelper.getPreviewImage(context, DashboardFragment.BAR1), DashboardFragment.defaultPreviewSize, options, new MyImageLoadingListener(DashboardFragment.BAR1));
        }
        else if (mVideoPreview != null) {
            mVideoPreview.setImageBitmap(mVideoPreviewBitmap);
        }

        if (mFeedPreviewBitmap == null) {
            if (PathHelper.isPreviewImageExisting(context, DashboardFragment.BAR2))
                mInterface.requestImageDownload(PathHelper.getPreviewImage(context, DashboardFragment.BAR2), DashboardFragment.defaultPreviewSize, options, new MyImageLoadingListener(DashboardFragment.BAR2));
        }
        else if (mFeedPreview != null) {
            mFeedPreview.setImageBitmap(mFeedPreviewBitmap);
        }

        if (mArtistPreviewBitmap == null) {
            if (PathHelper.isPreviewImageExisting(context, DashboardFragment.BAR3))
                mInterface.requestImageDownload(PathHelper.getPreviewImage(context, DashboardFragment.BAR3), DashboardFragment.defaultPreviewSize, options, new MyImageLoadingListener(DashboardFragment.BAR3));
        }
        else if (mArtistPreview != null) {
            mArtistPreview.setImageBitmap(mArtistPreviewBitmap);
        }

        if (mPopularPreviewBitmap == null) {
            if (PathHelper.isPreviewImageExisting(context, DashboardFragment.BAR4))
                mInterface.requestImageDownload(PathHelper.getPreviewImage(context, DashboardFragment.BAR4), DashboardFragment.defaultPreviewSize, options, new MyImageLoadingListener(DashboardFragment.BAR4));
        }
        else if (mPopularPreview != null) {
            mPopularPreview.setImageBitmap(mPopularPreviewBitmap);
        }

        Log.w("Opti dashboard", "-updatePreviews end");
    }


    /**
     * Stores the bitmap in the static cache under its key, then shows it if that tile's view
     * exists. Unknown keys change nothing, and _preview must not be null because equals is called
     * on it.
     */
    public void updatePreviews(String _preview, Bitmap _bitmap) {
        if (_preview.equals(BAR1)) {
            mVideoPreviewBitmap =  _bitmap;
            if (mVideoPreview != null)
                mVideoPreview.setImageBitmap(_bitmap);
        }
        else if (_preview.equals(BAR3)) {
            mArtistPreviewBitmap = _bitmap;
            if (mArtistPreview != null)
                mArtistPreview.setImageBitmap(_bitmap);
        }
        else if (_preview.equals(BAR2)) {
            mFeedPreviewBitmap = _bitmap;
            if (mFeedPreview != null)
                mFeedPreview.setImageBitmap(_bitmap);
        }
        else if (_preview.equals(BAR4)) {
            mPopularPreviewBitmap = _bitmap;
            if (mPopularPreview != null)
                mPopularPreview.setImageBitmap(_bitmap);
        }
    }

    /**
     * Static variant that fills the cache without touching any view, so it works without an
     * instance; the next updatePreviews call shows the bitmap.
     */
    public static void updatePreviewsBitmap(String _preview, Bitmap _bitmap) {
        if (_preview.equals(BAR1)) {
            mVideoPreviewBitmap =  _bitmap;
        }
        else if (_preview.equals(BAR3)) {
            mArtistPreviewBitmap = _bitmap;
        }
        else if (_preview.equals(BAR2)) {
            mFeedPreviewBitmap = _bitmap;
        }
        else if (_preview.equals(BAR4)) {
            mPopularPreviewBitmap = _bitmap;
        }
    }

    public interface ActivityInterface extends LoggedInformationsAccess, LastTypeViewAccess, DownloadImageInterface {
        void registerDashboardFragment(DashboardFragment _dashboardFragment);
    }

    /**
     * Only completion is handled. After a failure or a cancel the cache stays null, so the next
     * updatePreviews tries again while the file exists.
     */
    private class MyImageLoadingListener implements ImageLoadingListener {

        private String mPreview = null;

        public MyImageLoadingListener(String _preview) {
            mPreview = _preview;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Goes through the outer instance method, which checks whether the view fields are
            // null by now.
            updatePreviews(mPreview, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
}
