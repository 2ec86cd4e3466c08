/*
 * Binds one post to a feed item view and coordinates the sub-controllers for likes, first comment,
 * like, share and other actions, and the author's round picture. Calls must come in order:
 * constructor, initializeViewHolder with the item view, optionally setHasSmallImageInCache, then
 * initialize with the post; update and notify refresh the like and comment views later, and clean
 * releases image state when the view is reused. The inner adapter classes read the shared mPost
 * field each time they are asked, so replacing mPost in notify changes what every sub-controller
 * sees. Image loading either shows a cached small preview followed by the full image, or loads
 * only the full image behind a progress bar. Touches on the image go through a GestureDetector: a
 * double tap likes the post and a single tap acts as a click that opens the picture fullscreen.
 */
package com.evravex.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.evravex.R;
import com.evravex.controller.comment.ActionCommentViewController;
import com.evravex.controller.comment.FirstCommentViewController;
import com.evravex.controller.like.ActionLikeViewController;
import com.evravex.controller.like.LikesViewController;
import com.evravex.fragments.post.PostCommentsFragment;
import com.evravex.fragments.post.PostLikesFragment;
import com.evravex.fragments.post.ShareNewPostFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.helper.DateHelper;
import com.evravex.helper.FragmentManagerHelper;
import com.evravex.helper.ModelConversionHelper;
import com.evravex.helper.UILHelper;
import com.evravex.interfaces.ContextAccess;
import com.evravex.interfaces.DownloadImageListener;
import com.evravex.interfaces.FragmentManagerAccess;
import com.evravex.listener.CommentsOnClickListener;
import com.evravex.listener.ShowPictureFullscreenOnClickListener;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.model.state.LoggedInformations;
import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.view.FeedPostViewHolder;
import com.evravex.view.GestureListener;
import com.evravex.view.OriginalImageAware;
import com.evravex.view.SmallImageAware;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Also receives finished downloads through onImageDownloadComplete, which accepts only URLs of the
 * currently bound post.
 */
public class FeedPostViewController implements DownloadImageListener {

	// Interfaces
	private FeedPostControllerActionBaseInterface 	mActionsBaseInterface;
	/**
	 * Used only by the delete adapter, which forwards deletePost to it.
	 */
	private FeedPostControllerActionInterface 		mInterface;

    /**
     * Main view holder containing all views for the post
     */
    private FeedPostViewHolder mPostViewHolder = null;

    /**
     * Created when the field is initialized, without an adapter, because it gets its click
     * listener later in initialize rather than through its constructor.
     */
    private ActionCommentViewController mActionCommentViewController = new ActionCommentViewController();

    /**
     * Post to display
     */
    private QuoteResponse mPost;

    /**
     * Fade image loading builder
     */
    private DisplayImageOptions fadeOptions;

    /**
     * Normal image loading builder
     */
    private DisplayImageOptions normalOptions;
	
    /**
     * Controller for the user's profile picture
     */
    private UserCirclePictureViewController mUserCirclePictureViewController;

    /**
     * Controller for the post's likes display
     */
    private LikesViewController mLikesViewController;

    /**
     * Controller for the first comment
     */
    private FirstCommentViewController mFirstCommentViewController;

    /**
     * Controller for the post's like action
     */
    private ActionLikeViewController mActionLikeViewController;

    /**
     * Controller for the post's share action
     */
    private ActionShareViewController mActionShareViewController;

    /**
     * Gets the base interface and an adapter that forwards deletePost to mInterface.
     */
    private ActionOthersViewController mActionOthersViewController;

    /**
     * Gesture detector for double tap on the post image view
     */
    private GestureDetector mDetector;

    /**
     * progressBar used when the image post is loaded
     */
    private ProgressBar mProgressBar;

    /**
     * Check if the big image has been successfully downloaded
     */
    private boolean mBigDownloaded = false;

    /**
     * Check if the small image has been found in the cache
     */
    private boolean hasSmallImageInCache;

    /**
     * Both wrap the same post ImageView; the original-image wrapper is recreated on each
     * initialize, while the small one is created once and reused.
     */
    private OriginalImageAware mOriImageAware = null;
    private SmallImageAware mSmallImageAware = null;

    /**
     * Set only at the end of initializeViewHolder; initialize and clean do nothing until then, so
     * binding a post before the views exist is silently ignored.
     */
    private boolean mInitialized = false;

    /**
     * One instance for the controller's lifetime; it holds the bitmap shown fullscreen, which
     * download callbacks replace and clean clears.
     */
    private final ShowPictureFullscreenOnClickListener mShowPictureFullscreenOnClickListener;


    /**
     * The interfaces must be stored before initControllers runs, because several sub-controllers
     * are built from mActionsBaseInterface and would otherwise receive null.
     */
    public FeedPostViewController(Context _ctx, FeedPostControllerActionBaseInterface _baseInterface, FeedPostControllerActionInterface _interface) {
    	
    	mActionsBaseInterface = _baseInterface;
    	mInterface = _interface;
    	initControllers();

        mShowPictureFullscreenOnClickListener = new ShowPictureFullscreenOnClickListener(mActionsBaseInterface.getSupportFragmentManager(), null);

        // The same placeholder is shown while loading under both option sets.
        Drawable drawable = _ctx.getResources().getDrawable(R.drawable.placeholder);

        fadeOptions = UILHelper.getFadeBuilder().showImageOnLoading(drawable).build();
        normalOptions = UILHelper.getDefaultBuilder().showImageOnLoading(drawable).build();
    }


    /**
     * Each sub-controller gets an inner adapter that reads mPost lazily; mPost is still null here,
     * so none of them may query the adapter before initialize.
     */
    private void initControllers() {
        mLikesViewController = new LikesViewController(new PostLikesViewControllerInterfaceImplementation(), mActionsBaseInterface);
        mFirstCommentViewController = new FirstCommentViewController(new PostFirstCommentViewControllerImplementation());
        mActionLikeViewController = new ActionLikeViewController(new PostActionLikeViewControllerImplementation());
        mActionShareViewController = new ActionShareViewController(new ActionShareViewControllerInterfaceImplementation());
        mUserCirclePictureViewController = new UserCirclePictureViewController(mActionsBaseInterface.getContext(), mActionsBaseInterface);
        mActionOthersViewController = new ActionOthersViewController(mActionsBaseInterface, new ActionOthersViewControllerInterfaceImplementation());
    }

    /**
     * Initialize the view holder and sub view controllers
     * holder for the generic feed post
     *
     * @param _v The parent view for all subviews
     */
    public void initializeViewHolder(View _v) { 	
        // A fresh holder per call, filled from the given parent view; the sub-controllers then
        // look up their own views in the same parent.
        mPostViewHolder = new FeedPostViewHolder();
        mPostViewHolder.fill(_v);
        
        mLikesViewController.initializeViewHolder(_v);
        mFirstCommentViewController.initializeViewHolder(_v);
        mActionCommentViewController.initializeViewHolder(_v);
        mActionLikeViewController.initializeViewHolder(_v);
        mActionShareViewController.initializeViewHolder(_v);
        mUserCirclePictureViewController.initializeViewHolder(_v);
        mActionOthersViewController.initializeViewHolder(_v);

        mProgressBar = (ProgressBar) _v.findViewById(R.id.item_feed_post_progressbar);

        
        // The heart view is handed to the gesture listener. exec likes only when not already
        // liked, so double-tapping a liked post never unlikes it. singleTap forwards to the
        // image's click, which reaches the fullscreen listener set in initialize.
        GestureListener gestureListener = new GestureListener(mActionsBaseInterface.getContext(), mPostViewHolder.heart, new GestureListener.GestureAction() {

            @Override
            public void exec() {
                if (!mActionLikeViewController.isAlreadyLiked()) {
                    mActionLikeViewController.performLike(true);
                }
            }

            @Override
            public boolean isLogged() {
            	return mActionsBaseInterface.getLoggedInformations().isUserLogged();
            }

            @Override
            public void singleTap() {
                mPostViewHolder.image.performClick();

            }
        });
        // Single and double taps are recognised here; the image's touch listener feeds every event
        // into this detector.
        mDetector = new GestureDetector(mActionsBaseInterface.getContext(), gestureListener);
        mDetector.setOnDoubleTapListener(gestureListener);
        
        mInitialized = true;
    }

    /**
     * Initialize the controller with specific information to display
     *
     * @param _post The post containing informations to be diplayed
     */
    public void initialize(final QuoteResponse _post) {
        // A call before initializeViewHolder leaves the view untouched.
        if (mInitialized) {
            mPost = _post;
            // A null post is reported to Crashlytics as a caught exception instead of crashing;
            // mPost stays null, so late download callbacks for the old post are ignored by their
            // null checks.
            if (mPost == null) {
                try {
                    throw new Exception("FeedPostViewController initialize with post null");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            } else {
                mActionOthersViewController.initialize(mPost);
                final User user = mPost.getUser();

                mUserCirclePictureViewController.initialize(user.getProfile_image(), user.getPremium());

                // Whatever the detector returns decides whether the touch is consumed, so taps
                // reach the image only through singleTap.
                mPostViewHolder.image.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return mDetector.onTouchEvent(event);
                    }
                });

                // One listener instance serves both requests made for this post.
                MyImageLoadingListener myImageLoadingListener = new MyImageLoadingListener();

                // I need an ImageAware to apply the transformation
                mOriImageAware = new OriginalImageAware(mPostViewHolder.image);
                // Preview path: mBigDownloaded is reset so the small image may be shown until the
                // full one arrives, and no progress bar is needed because the preview comes from
                // cache.
                if (hasSmallImageInCache) {
                    mBigDownloaded = false;
                    if (mSmallImageAware == null) mSmallImageAware = new SmallImageAware(mPostViewHolder.image);
                    if (mOriImageAware == null)  mOriImageAware = new OriginalImageAware(mPostViewHolder.image);

                    mProgressBar.setVisibility(View.GONE);
                    // The preview fades in, while the full image replaces it without a fade so the
                    // swap does not flash.
                    mActionsBaseInterface.requestImageDownloadWithFade(mPost.getMedia_small(), mSmallImageAware, myImageLoadingListener);
                    mActionsBaseInterface.requestImageDownloadWithoutFade(mPost.getMedia(), mOriImageAware, myImageLoadingListener);
                }
                else {
                    // Clears the bitmap left by a previously bound post, so a reused view does not
                    // show the wrong image while loading.
                    mPostViewHolder.image.setImageBitmap(null);
                    if (mOriImageAware == null)  mOriImageAware = new OriginalImageAware(mPostViewHolder.image);

                    mProgressBar.setVisibility(View.VISIBLE);
                    // Full image only, faded in over the placeholder from fadeOptions.
                    mActionsBaseInterface.requestImageDownload(mPost.getMedia(), mOriImageAware, fadeOptions, myImageLoadingListener);
                }

                // Shared by the first-comment view and the comment action; both open
                // PostCommentsFragment for the post that is current when clicked.
                CommentsOnClickListener commentsOnClickListener = new CommentsOnClickListener(new CommentsOnClickInterfaceImplementation());

                mFirstCommentViewController.initialize(commentsOnClickListener);
                mActionCommentViewController.initialize(commentsOnClickListener);

                mLikesViewController.initialize();
                mActionLikeViewController.initialize();
                mActionShareViewController.initialize();

                // hide the share button if it is a self logged user post
                mActionShareViewController.hide(mActionsBaseInterface.getLoggedInformations().isSelfLoggedUser(mPost.getUser().getUsername()));

                mPostViewHolder.username.setIsPremium(user.getPremium());
                mPostViewHolder.username.setText(mPost.getUser().getUsername());

                // The handler reads mPost at click time, so it follows a post replaced by notify.
                mPostViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = FragmentManagerHelper.getBundleForProfileFragment(mPost.getUser(), mActionsBaseInterface.getLoggedInformations());
                        mActionsBaseInterface.navigate(ProfileFragment.class, bundle);
                    }
                });

                // Set again on each bind because clean removes it.
                mPostViewHolder.image.setOnClickListener(mShowPictureFullscreenOnClickListener);
                mPostViewHolder.date.setText(DateHelper.getStringDateFormatShort(mActionsBaseInterface.getContext().getResources(), mPost.getCreated()));

                // When the post has an origin, its author is shown in the origin layout with its
                // own profile link; otherwise the layout is hidden so a reused view does not keep
                // the previous origin.
                final QuoteResponse origin = mPost.getOrigin();

                if (origin != null) {
                    mPostViewHolder.originLayout.setVisibility(View.VISIBLE);
                    mPostViewHolder.originUserTextView.setIsPremium(origin.getUser().getPremium());
                    mPostViewHolder.originUserTextView.setText(origin.getUser().getUsername());
                    mPostViewHolder.originUserTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The origin's User is converted to UserProfileInfos, and its username
                            // decides whether the profile opens as the logged-in user's own.
                            final UserProfileInfos userProfileInfos = ModelConversionHelper.fromUser(origin.getUser());
                            Bundle bundle = ProfileFragment.newArgs(userProfileInfos, mActionsBaseInterface.getLoggedInformations().isSelfLoggedUser(userProfileInfos.getUsername()));
                            mActionsBaseInterface.navigate(ProfileFragment.class, bundle);
                        }
                    });
                }
                else {
                    mPostViewHolder.originLayout.setVisibility(View.GONE);
                }

                // Fills the like, likes and first-comment views from the newly bound post.
                update();
            }
        }
    }

    /**
     * Update like, comment and the amount of comment
     */
    public void update() {
        mActionLikeViewController.update();
        mLikesViewController.update();
        mFirstCommentViewController.update();
    }


    /**
     * Set the flag in the controller to know if the fade transition
     * has to be applied
     *
     * @param hasSmallImageInCache Whether the small image has been found in the cache
     */
    public void setHasSmallImageInCache(boolean hasSmallImageInCache) {
        // Read by initialize to pick the loading path and by the download callbacks, so it must be
        // set before initialize to affect the current bind.
        this.hasSmallImageInCache = hasSmallImageInCache;
    }
    

    /**
     * - clean UserCirclePictureViewController and LikesViewController
     * - set the displayed image to null
     * - remove the fullscreen picture click listener
     */
    public void clean() {
        // Clears the preview bitmap and the fullscreen picture so a reused view keeps no image
        // from the previous post; the click listener is restored by the next initialize.
        if (mInitialized) {
            mUserCirclePictureViewController.clean();
            mLikesViewController.clean();
    
            if (mSmallImageAware != null) mSmallImageAware.setImageBitmap(null);
            mShowPictureFullscreenOnClickListener.setPicture(null);
            mPostViewHolder.image.setOnClickListener(null);
        }
    }

    /**
     * Update the FeedPost with the given post and update the like views
     *
     * @param param The like parameters containing the post to update with
     */
    public void notify(QuoteLikesParam param) {
        // The like action is reset before mPost is replaced, so the following update reads the new
        // post's liked state; the first comment is not refreshed here.
        mActionLikeViewController.reset();

        mPost = param.getQuote();
        mActionLikeViewController.update();
        mLikesViewController.update();
    }

    @Override
    public void onImageDownloadComplete(Bitmap _bitmap, String _url) {
    	// Ignores results when no post is bound.
    	if (mPost != null)
    	{
	        // Worked cases with a preview: small arrives first, so it is shown; full arrives, is
	        // shown and sets mBigDownloaded; a small result arriving after the full one matches
	        // neither branch and is dropped. Without a preview only the full URL is accepted.
	        // Comparing with the current mPost URLs drops results meant for a post previously
	        // bound to this view.
	        if (hasSmallImageInCache) {
	            if (!mBigDownloaded && _url.equals(mPost.getMedia_small())) {
	                mShowPictureFullscreenOnClickListener.setPicture(_bitmap);
	                mPostViewHolder.image.setImageBitmap(_bitmap);
	            } else if (_url.equals(mPost.getMedia())){
	                mBigDownloaded = true;
	                mShowPictureFullscreenOnClickListener.setPicture(_bitmap);
	                mPostViewHolder.image.setImageBitmap(_bitmap);
	            }
	        } else {
	            if (_url.equals(mPost.getMedia())){
	                mBigDownloaded = true;
	                mShowPictureFullscreenOnClickListener.setPicture(_bitmap);
	                mPostViewHolder.image.setImageBitmap(_bitmap);
	            }
	        }
    	}
    }


    /**
     * Interface for all controller's interfaces
     */
    public interface FeedPostControllerActionInterface extends ActionOthersViewController.ActionOthersViewControllerInterface {

    }

    /**
     * Interface methods for the base activity
     */
    public interface FeedPostControllerActionBaseInterface extends ContextAccess, FragmentManagerAccess,
            ActionOthersViewController.ActionOthersViewControllerBaseInterface,
            LikesViewController.BaseInterface {

        /**
         * Receives this controller along with the like parameters, so the implementer can call
         * notify on it afterwards.
         */
        void likesPost(FeedPostViewController _controller, QuoteLikesParam param);
    }

    /**
     * Interface methods for the FeedPostViewController's LikesViewController
     */
    private class PostLikesViewControllerInterfaceImplementation implements LikesViewController.LikesViewControllerInterface {
        /**
         * Like the other adapters, reads the current mPost on each call, so it must not be used
         * before initialize.
         */
        @Override
        public int getLikesCount() {
            return mPost.getLikes_count();
        }

        @Override
        public Users getFirstLikes() {
            return mPost.getFirst_likes();
        }

        @Override
        public void navigateToLikesFragment() {
            final Bundle args = PostLikesFragment.newArgs(mPost);
            mActionsBaseInterface.navigate(PostLikesFragment.class, args);
        }
    }

    /**
     * Interface methods for the FeedPostViewController's PostFirstCommentViewController
     */
    private class PostFirstCommentViewControllerImplementation implements FirstCommentViewController.FirstCommentViewControllerInterface {
        @Override
        public int getCommentsCount() {
            return mPost.getComments_count();
        }

        @Override
        public Comment getFirstComment() {
            return mPost.getFirst_comment();
        }

        @Override
        public Context getContext() {
            return mActionsBaseInterface.getContext();
        }
    }

    /**
     * Interface methods for the FeedPostViewController's PostActionLikeViewController
     */
    private class PostActionLikeViewControllerImplementation implements ActionLikeViewController.ActionLikeViewControllerInterface {

        @Override
        public boolean getLiked() {
            return mPost.getLiked();
        }

        @Override
        public void actionLike(boolean _like) {
            // Without a logged-in user's infos the like is only reported to Crashlytics and no
            // like request is sent.
            UserProfileInfos userInfos = mActionsBaseInterface.getLoggedInformations().getUserInfos();
            if (userInfos == null) {
                Crashlytics.log("Post like user null !");
                try {
                    throw new Exception("Post like user null");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            } else {
                // The parameters carry the user, the current post and the requested state; true
                // likes, false unlikes.
                mActionsBaseInterface.likesPost(FeedPostViewController.this, new QuoteLikesParam(userInfos, mPost, _like));
            }
        }

        @Override
        public Context getContext() {
            return mActionsBaseInterface.getContext();
        }

        @Override
        public LoggedInformations getLoggedInformations() {
            return mActionsBaseInterface.getLoggedInformations();
        }

        @Override
        public void navigate(Class<?> _fragment, Bundle _args) {
            mActionsBaseInterface.navigate(_fragment, _args);
        }
    }

    /**
     * Interface methods for the FeedPostViewController's ActionShareViewController
     */
    private class ActionShareViewControllerInterfaceImplementation implements ActionShareViewController.ActionShareViewControllerInterface {
        @Override
        public void navigate() {
            // Opens the share screen for the post that is current when tapped.
            mActionsBaseInterface.navigate(ShareNewPostFragment.class, ShareNewPostFragment.newArgsSharePost(mPost));
        }
    }

    /**
     * Interface methods for the FeedPostViewController's CommentOnClickListener
     */
    private class CommentsOnClickInterfaceImplementation implements CommentsOnClickListener.CommentsOnClickInterface {
        @Override
        public void navigate() {
            mActionsBaseInterface.navigate(PostCommentsFragment.class, PostCommentsFragment.newArgs(mPost));
        }
    }

    /**
     * Forwards post deletion to mInterface, the interface given to the constructor.
     */
    private class ActionOthersViewControllerInterfaceImplementation implements ActionOthersViewController.ActionOthersViewControllerInterface {

        @Override
        public void deletePost(QuoteParam quoteParam) {
            mInterface.deletePost(quoteParam);
        }
    }

    /**
     * Controls the fullscreen click and progress bar for both the preview and full image requests.
     */
    private class MyImageLoadingListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (mPost != null) {
                String media = mPost.getMedia();
                // Fullscreen viewing stays disabled while the full image loads; the progress bar
                // shows only when no preview is displayed.
                if (media != null && imageUri.equals(media)) mShowPictureFullscreenOnClickListener.disableClick(true);
                if (!hasSmallImageInCache) mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load of either image disables fullscreen viewing and hides the progress
            // bar.
            mShowPictureFullscreenOnClickListener.disableClick(true);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A completed load becomes the fullscreen picture and enables the click again, except
            // a preview that ends after the full image.
            if (mPost == null || !mBigDownloaded || !imageUri.equals(mPost.getMedia_small()))
                mShowPictureFullscreenOnClickListener.setPicture(loadedImage);
            // Any completed load re-enables the click, including the preview's.
            mShowPictureFullscreenOnClickListener.disableClick(false);
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Treated like a failure: click disabled and progress bar hidden.
            mShowPictureFullscreenOnClickListener.disableClick(true);
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
