/*
 * Shows one post in a ScrollView through a single FeedPostViewController. It first draws the post
 * passed in the arguments, then redraws it with the host activity's answer when the user is logged
 * in. A missing post sets mError, and onActivityCreated then navigates to ErrorFragment. notify
 * always keeps the newest post but redraws only while the view exists. Deleting from the
 * controller goes through the host, and notifyDeletePost records the deletion and pops the back
 * stack.
 */
package com.evravex.fragments.post;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evravex.R;
import com.evravex.controller.FeedPostViewController;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.fragments.ErrorFragment;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.util.view.ScrollviewPosition;
import com.crashlytics.android.Crashlytics;

public class PostFragment extends FragmentNavigationMenu implements LoginAuthorization,  MusicPlayerViewController.MusicPlayerViewControllerActionInterface {

	private static final String TAG = PostFragment.class.getSimpleName();
	
	/**
	 * Viewing a post needs no login; the refresh in onActivityCreated is only requested for a
	 * logged-in user.
	 */
	private static final boolean NEED_BE_LOGGED = false;
	
	/***************************************************************************************************************/
	/**********************************************ARGS*************************************************************/
	private static final String POST_ARG = "post_arg";
	/**
	 * Tells the controller whether the post's small image is already cached; newArgs without the
	 * flag passes false.
	 */
	private static final String HAS_SMALL_IN_CACHE_ARG = "has_small_in_cache_arg";
	/***************************************************************************************************************/
	
	/***************************************************************************************************************/
	/**********************************************VARS*************************************************************/
	private QuoteResponse mPost = null;
	private ActivityInterface mActivity = null;
	private FeedPostViewController mFeedPostViewController = null;
	private boolean mHasSmallImageInCache = false;
	private boolean mError = false;
	/***************************************************************************************************************/
	
	/***************************************************************************************************************/
	/**********************************************LAYOUT************************************************************/
	/***************************************************************************************************************/
	private ScrollView mScrollview;
	/***************************************************************************************************************/
	private ScrollviewPosition mScrollViewPosition;
	
	
	public static PostFragment newInstance(){
		return new PostFragment();
	}
	
	public static Bundle newArgs(QuoteResponse _post){
		return newArgs(_post, false);
	}
	
	public static Bundle newArgs(QuoteResponse _post, boolean _hasSmallImageInCache){
		Bundle arg = new Bundle();
		arg.putParcelable(POST_ARG, _post);
		arg.putBoolean(HAS_SMALL_IN_CACHE_ARG, _hasSmallImageInCache);
		return arg;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ActivityInterface) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate, so it is already true while the base class's onCreate runs.
		mInitializedPlayer = true;
		
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));
		
		Bundle arg = getArguments();
		if (arg != null){
			mPost = arg.getParcelable(POST_ARG);
			// A null post only marks the error here; the redirect happens in onActivityCreated.
			if (mPost == null){
				mError = true;
				Crashlytics.log("PostFragment, post is null");
			}
			mHasSmallImageInCache = arg.getBoolean(HAS_SMALL_IN_CACHE_ARG);
		}
		
		mScrollViewPosition = new ScrollviewPosition();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View viewRoot = inflater.inflate(R.layout.fragment_post, container, false);
		
		// The navigation menu is disabled on this screen whatever the player state.
		mMenuInteractionAccess.disableMenu();
		
		mFeedPostViewController = new FeedPostViewController(getActivity(), mActivity, new ActionFeedPostViewViewControllerInterfaceImplementation());
		mFeedPostViewController.setHasSmallImageInCache(mHasSmallImageInCache);
		mFeedPostViewController.initializeViewHolder(viewRoot);
		// Draws the post from the arguments, or the latest one kept by notify, before any fresh
		// answer arrives.
		mFeedPostViewController.initialize(mPost);
		
		mScrollview = (ScrollView) viewRoot.findViewById(R.id.post_scrollview);
		// Set here rather than in onViewCreated, so notify may redraw as soon as the view is
		// built.
		mInitialized = true;
		return viewRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The action bar spinner started here is stopped in notify, on both success and a null
		// answer.
		if (mActivity.getLoggedInformations().isUserLogged() && !mError){
			mActionBarProgressBarManager.activate();
			mActivity.getPost(this, new QuoteParam(mPost));
		}
		
		if (mError){
			mNavigation.navigate(ErrorFragment.class, null);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(R.string.generic_post);
	}
	
	@Override
	public void onPause() {
		super.onPause();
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
		// After this, notify only stores the post; the next onCreateView draws it.
		mInitialized = false;
		mScrollview = null;
		mFeedPostViewController = null;
	}

    private boolean mInitialized = false;
	public void notify(QuoteResponse data, BaseRefreshRequestListener.RequestStatus status){
		if (!isActivityDetached()){
			
			if (data !=null){
				// The post is stored even without a view, so a later onCreateView shows the
				// updated data.
				mPost = data;
				
				if (mInitialized){
					mActionBarProgressBarManager.desactivate();
					mFeedPostViewController.initialize(mPost);
					mFeedPostViewController.update();
				}
			}
			else {
				Crashlytics.log("PostFragment notify data is null !!");
				mActionBarProgressBarManager.desactivate();
				// reported to Crashlytics as a non-fatal exception
				try {
					// An exception is thrown and caught at once only so Crashlytics records it
					// with a stack trace.
					throw new Exception("Post update failed");
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			}
			
		}
	}
	
	/**
	 * Records the deletion in the logged-in information and leaves this screen, since the post no
	 * longer exists.
	 */
	public void notifyDeletePost(QuoteParam quote) {
		if (!isActivityDetached()){
			mActivity.getLoggedInformations().addDeletePost(quote.getQuote());
			getFragmentManager().popBackStack();
		}
	}

	private class ActionFeedPostViewViewControllerInterfaceImplementation implements FeedPostViewController.FeedPostControllerActionInterface{
		@Override
		public void deletePost(QuoteParam quoteParam) {
			mActivity.deletePost(PostFragment.this, quoteParam);
		}
	}

	/***************************************************************************************************************/
	/*********************************************LOGIN AUTHORISATION***********************************************/
	/***************************************************************************************************************/
	
	@Override
	public boolean needBeLogged(){
		return NEED_BE_LOGGED;
	}
	
	/***************************************************************************************************************/
	/*********************************************ACTIVITY INTERFACE************************************************/
	/***************************************************************************************************************/
	
	public interface ActivityInterface extends FeedPostViewController.FeedPostControllerActionBaseInterface{
		void getPost(PostFragment postFragment, QuoteParam post);

		void deletePost(PostFragment postFragment, QuoteParam quote);
	}
	
	/***************************************************************************************************************/
	/*********************************************MUSIC PLAYER VIEW CONTROLLER INTERFACE****************************/
	/***************************************************************************************************************/
	@Override
	public void navigate(Class<?> fragment, Bundle args) {
		mNavigation.navigate(fragment, args);
	}
}
