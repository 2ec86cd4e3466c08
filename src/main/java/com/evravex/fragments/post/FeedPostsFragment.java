/*
 * Shows a paged list of posts for the user's own feed or another user's feed, asking the host
 * activity for each page and taking answers through notify. onViewCreated sends the first request
 * behind a loading dialog. notify then fills or extends the adapter and keeps the returned page
 * parameter for the next call. It stops paging once a page holds fewer than 25 posts. Cached
 * answers that are still refreshing only fill the list and keep mWaitRefreshData set, so a
 * load-more asked meanwhile is held in mHasAskLoadmore and run after the final answer. Row
 * controllers live in view tags and are cleaned in onDestroyView.
 */
package com.evravex.fragments.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evravex.R;
import com.evravex.adapter.GenericAdapter;
import com.evravex.controller.FeedPostViewController;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.helper.BundleHelper;
import com.evravex.helper.DialogHelper;
import com.evravex.helper.StringHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.listener.LoadMoreOnScrollListener;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.request.coteriesapi.requestparameter.FeedParam;
import com.evravex.request.coteriesapi.requestparameter.QuoteParam;
import com.evravex.singleton.Singleton;
import com.evravex.util.view.ListViewPosition;
import com.evravex.util.view.ScrollviewPosition;
import com.crashlytics.android.Crashlytics;

public class FeedPostsFragment extends FragmentNavigationMenu implements
		LoginAuthorization,  MusicPlayerViewController.MusicPlayerViewControllerActionInterface, LoadMoreOnScrollListener.LoadMoreInterface{

	private static final String TAG = FeedPostsFragment.class.getSimpleName();
	
	private static final boolean NEED_BE_LOGGED = true;
	
	/**
	 * Page size sent in FeedParam and compared against each final answer: a page of 25 keeps
	 * paging on, while a page of 24 stops it.
	 */
	private static final int POSTS_COUNT = 25;
	/**
	 * Set in onAttach by casting the host; a host that does not implement ActivityInterface fails
	 * there with a ClassCastException.
	 */
	private ActivityInterface mActivity = null;

	/***************************************************************************************************************/
	/**********************************************ARGS*************************************************************/
	private static final String IS_SELF_FEED_ARG = "is_self_feed_arg";
	private static final String USERNAME_ARG = "username_arg";
	/***************************************************************************************************************/
	
	private boolean mIsUserSelf = true;
	private FeedPostsAdapter mAdapter = null;
	private String mUsername = null;
	private String mTitle = null;
	/**
	 * Cleared for good once a final answer returns fewer than POSTS_COUNT posts; loadmore then
	 * does nothing.
	 */
	private boolean mHasMoreDataToLoad = true;
	/**
	 * Set when loadmore is called while a refresh is still pending, so notify can run it once the
	 * final answer lands.
	 */
	private boolean mHasAskLoadmore = false;
	/**
	 * Starts true so a loadmore before the first final answer is deferred rather than sent with
	 * the first-page parameter again.
	 */
	private boolean mWaitRefreshData = true;
	/**
	 * True means onViewCreated must send a request; cleared when sent and set again when a final
	 * answer is dropped because the view was gone.
	 */
	private boolean mDoRequest = true;
	private ProgressDialog mDialog = null;
	/**
	 * Page parameter for the next request; replaced by the one passed with each final answer, and
	 * its isFirstTime decides between replacing and appending rows.
	 */
	private FeedParam mFeedParam = null;
	private ScrollviewPosition mScrollViewPosition;
	
	
	/**
	 * Saves the list's scroll position in onPause and restores it in onResume.
	 */
	private ListViewPosition mPosition = new ListViewPosition();
	private ActionFeedPostViewViewControllerInterfaceImplementation mActions = null;
	private View mFooter = null;
	private View mProgressbar = null;
	private ListView mListView = null;
	
	public static FeedPostsFragment newInstance(){
		return new FeedPostsFragment();
	}
	
	
	/**
	 * The fragment ID is only the self-feed flag as text, "true" or "false"; the username is not
	 * part of it.
	 */
	public static Bundle newArgs(boolean _isSelfFeed, String _username){
		Bundle arg = new Bundle();
		arg.putBoolean(IS_SELF_FEED_ARG, _isSelfFeed);
		arg.putString(USERNAME_ARG, _username);
		BundleHelper.addFragmentID(arg, _isSelfFeed + "");
		return arg;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ActivityInterface) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Crashlytics.log(Log.INFO, TAG, String.format("onCreate"));
		
		// Set before super.onCreate, so it is already true while the base class's onCreate runs.
		mInitializedPlayer = true;
		
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		Bundle arg = getArguments();
		// Without arguments the fragment stays on the self feed with a null username.
		if (arg != null){
			mIsUserSelf = arg.getBoolean(IS_SELF_FEED_ARG);
			mUsername = arg.getString(USERNAME_ARG);
		}
		
		mTitle = StringHelper.getUserFeedTitle(getResources(), mUsername, mIsUserSelf);
		mFeedParam = new FeedParam(-1L, POSTS_COUNT);
		mAdapter = new FeedPostsAdapter(getActivity());
		
		// The navigation menu is disabled while the music player is open and enabled otherwise.
		if (Singleton.getInstance().isPlayerOpen()){
			mMenuInteractionAccess.disableMenu();
		}
		else {
			mMenuInteractionAccess.enableMenu();
		}
		
		mScrollViewPosition = new ScrollviewPosition();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View viewRoot = inflater.inflate(R.layout.fragment_post_feed, container, false);
		
		mActions = new ActionFeedPostViewViewControllerInterfaceImplementation();
		
		mListView = (ListView) viewRoot.findViewById(R.id.feed_list_view);
		// The listener calls back loadmore and hasMoreDataToLoad on this fragment as the list
		// scrolls.
		mListView.setOnScrollListener(new LoadMoreOnScrollListener(5, FeedPostsFragment.this, true));
		
		mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loadingmore_listview, null, false);
		
		mProgressbar = mFooter.findViewById(R.id.progressBar);
		// Footer is added before setAdapter and is not selectable; on older Android versions
		// adding a footer after the adapter throws.
		mListView.addFooterView(mFooter, null, false);
		mListView.setAdapter(mAdapter);
		// The footer spinner stays hidden until loadmore sends a request; notify hides it again on
		// the final answer.
		mProgressbar.setVisibility(View.GONE);
		
		return viewRoot;
	}
	
	/**
	 * True only between onViewCreated and onDestroyView; notify and loadmore skip view work
	 * outside that span because the view fields are null then.
	 */
	private boolean mInitialized = false;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mInitialized = true;
		// Sends at most one request per created view, except when a dropped final answer set
		// mDoRequest again.
		if(mDoRequest){
			mDialog = DialogHelper.createLoadingProgressDialog(getActivity(),true);
			mDoRequest = false;
			mActivity.getFeed(this, mIsUserSelf, mUsername, mFeedParam);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		mPosition.onResume(mListView);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mPosition.onPause(mListView);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Visible rows hold a FeedPostViewController in their tag (set in getView); each is
		// cleaned and the tag cleared before the list is released.
		int size = mListView.getChildCount();
		
		for (int i=0; i<size; i++){
			
			View v = mListView.getChildAt(i);
			
			if (v != null){
				
				FeedPostViewController controller = (FeedPostViewController) v.getTag();
				
				if (controller != null){
					
					controller.clean();
					
					v.setTag(null);
				}
			}
		}
		
		mActions = null;
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
		mFooter = null;
		mProgressbar = null;
		// The scroll listener is removed so it cannot call loadmore after the list reference is
		// dropped.
		mListView.setOnScrollListener(null); 
		mListView = null;
		mInitialized = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		if (Singleton.getInstance().isPlayerOpen()){
			mMenuInteractionAccess.disableMenu();
		}
		else {
			mActionBarProgressBarManager.init();
			mMenuInteractionAccess.enableMenu();
		}
		
		getActivity().getActionBar().setTitle(mTitle);
	}
	
	
	public void  notify(QuotesResponse data, FeedParam _page, BaseRefreshRequestListener.RequestStatus status){
		// Responses that arrive after detaching, or between onDestroyView and the next
		// onViewCreated, are dropped; a dropped final answer is asked again.
		if (!isActivityDetached() && mInitialized){

			// The dialog closes when the answer has posts or is final; an empty cached answer that
			// is still refreshing keeps it open until the real answer arrives.
			if (mDialog != null && (data.size() > 0 || !status.isRefreshing) ){
				mDialog.dismiss();
				mActionBarProgressBarManager.desactivate();
			}
			
			Log.w("OPTIFRAME", "start notify");

			// A cached answer with a refresh pending replaces the rows but leaves the page
			// parameter and paging flags alone, so paging waits for the fresh data.
			if (status.isFromCache && status.isRefreshing){
				
				mWaitRefreshData = true;
				
				mAdapter.setDatas(data);
				
				if (data.size() > 0){
					mActionBarProgressBarManager.activate();
				}
			}
			else {
				
				mProgressbar.setVisibility(View.GONE);
				mWaitRefreshData = false;
		
				// The first page replaces everything, including rows shown from cache; later pages
				// are appended.
				if (mFeedParam.isFirstTime()){
					mAdapter.setDatas(data);
				}
				else {
					mAdapter.addAll(data);
				}
		
				mFeedParam = _page;
		
				// The size-zero test is already covered by the size check: 0 < 25 also stops
				// paging.
				if (data.size() == 0 || data.size() < POSTS_COUNT){
					mHasMoreDataToLoad = false;
				}
		
				// Runs a load-more that was deferred while the refresh was pending.
				if (mHasMoreDataToLoad && mHasAskLoadmore){
					mHasAskLoadmore = false;
					loadmore();
				}
			}
			
			Log.w("OPTIFRAME", "end notify");
		}
		// A final answer that came while the view was gone is asked again when the view returns.
		else if (!mInitialized && !(status.isFromCache && status.isRefreshing)) {
			mDoRequest = true;
		}
	}
	
	/**
	 * Records the deleted post in the logged-in information, then removes it from the list.
	 */
	public void notifyDeletePost(QuoteParam quoteParam) {
		if (!isActivityDetached()){
			mActivity.getLoggedInformations().addDeletePost(quoteParam.getQuote());
			mAdapter.remove(quoteParam.getQuote());
		}
	}

	private class ActionFeedPostViewViewControllerInterfaceImplementation implements FeedPostViewController.FeedPostControllerActionInterface{
		
		@Override
		public void deletePost(QuoteParam quoteParam) {
			mActivity.deletePost(FeedPostsFragment.this, quoteParam);
		}
	}
	
	/**
	 * Each row view carries its FeedPostViewController in its tag; recycled views reuse that
	 * controller and only re-initialize it with the new post.
	 */
	private class FeedPostsAdapter extends GenericAdapter<QuoteResponse> {
		
		public FeedPostsAdapter(Context _context) {
			super(_context);
		}
		
		@Override
		public View getView(int position, View _cv, ViewGroup parent) {
			
			Log.w("OPTIFRAME", "start getview feedpost");
			
			View cv = _cv;
			FeedPostViewController controller = null;
			
			if (cv == null){
				
				cv = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_post, null);
				
				controller = new FeedPostViewController(getContext(), mActivity, mActions);
				controller.initializeViewHolder(cv);
				
				cv.setTag(controller);
				
			}else {
				controller = (FeedPostViewController) cv.getTag();
			}
			
			controller.initialize(getItem(position));
			
			Log.w("OPTIFRAME", "end getview feedpost");
			
			
			return cv;
		}
		
		@Override
		public long getItemId(int position) {
			// The row id is the hash of the post's id; with stable ids the list keeps rows matched
			// to posts across data changes.
			return getItem(position).getId().hashCode();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
	
	@Override
	public void loadmore() {
		if (mHasMoreDataToLoad && mInitialized){
			if (mWaitRefreshData){
				mHasAskLoadmore = true;
			}
			else {
				mProgressbar.setVisibility(View.VISIBLE);
				mActivity.getFeed(this, mIsUserSelf, mUsername, mFeedParam);
			}
		} 
	}

	@Override
	public boolean hasMoreDataToLoad() {
		return mHasMoreDataToLoad;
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
	
	public interface ActivityInterface extends DownloadImageInterface, FeedPostViewController.FeedPostControllerActionBaseInterface{
		/**
		 * The host gets this fragment with each feed or delete request, together with the page or
		 * post parameters.
		 */
		void getFeed(FeedPostsFragment feedPostsFragment, boolean isSelfFeed,
				String username, FeedParam feedParam);

		void deletePost(FeedPostsFragment feedPostsFragment,
				QuoteParam quoteParam);
	}
}
