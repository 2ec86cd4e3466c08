/*
 * Shows one user's profile: name, picture, counts of posts, followers and followings, premium
 * status or a follow button, and a preview of at most six posts. The host activity must implement
 * ActivityInterface; it is cast in onAttach and then used for the logged-in user data and for
 * every request. onCreate picks the user and sets the error flag, and onCreateView binds the
 * views. onViewCreated sets mViewcreated and calls redraw, and onActivityCreated sends the profile
 * and feed requests. Both notify overloads update mUser or the post list, then redraw. For the
 * user's own profile, picture, premium and profile listeners stay registered from onCreateView
 * until onDestroyView.
 */
package com.evravex.fragments.user;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evravex.R;
import com.evravex.activity.NavigationDrawerFragment;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.controller.PostsViewController;
import com.evravex.controller.UserCirclePictureViewController;
import com.evravex.fragments.ErrorFragment;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.post.FeedPostsFragment;
import com.evravex.fragments.preference.SettingsMainFragment;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.helper.BundleHelper;
import com.evravex.helper.ClassHelper;
import com.evravex.helper.DateHelper;
import com.evravex.helper.StringHelper;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.interfaces.PictureUpdateInterface;
import com.evravex.interfaces.PictureUpdateListener;
import com.evravex.interfaces.PremiumUpdateInterface;
import com.evravex.interfaces.PremiumUpdateListener;
import com.evravex.interfaces.ProfileUpdateInterface;
import com.evravex.interfaces.ProfileUpdateListener;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.request.coteriesapi.requestparameter.FollowParam;
import com.evravex.util.view.ScrollviewPosition;
import com.evravex.view.UsernameTextView;
import com.crashlytics.android.Crashlytics;

/**
 * mUser is the state shared by every callback, and redraw rebuilds the screen from it. The host
 * may update it through profileUpdated and profilePictureUpdated, or a refresh may replace it
 * through notify.
 */
public class ProfileFragment extends FragmentNavigationMenu implements
LoginAuthorization, PictureUpdateListener, ProfileUpdateListener,
MusicPlayerViewController.MusicPlayerViewControllerActionInterface
, PremiumUpdateListener {
	
	public static final String TAG = "ProfileFragment";
	
	/**
	 * Keys of the argument Bundle. They are written by newArgs and read in onCreate.
	 */
	private static final String USER_ARG = "user_arg" ;
	private static final String IS_SELF_ARG = "is_self_arg" ;
	private static final String SHOW_MENU_ARG = "show_menu_arg" ;
	private static final String FROM_ARG = "from_arg" ;
	
	/**
	 * This is null only when neither the logged-in data nor the arguments held a user, which sets
	 * mError.
	 */
	private UserProfileInfos mUser ;
	private UserCirclePictureViewController mPictureController ;
	private PostsViewController mPostsViewController ;
	private ActivityInterface mActivity ;
	
	private TextView mPosts ;
	private View mPostsLayout;
	private View mFollowersLayout ;
	private Button mFollow ;
	private TextView mFollowers ;
	private TextView mPremiumUntilTextView ;
	private UsernameTextView mUsernameTextView ;
	
	private ViewSwitcher mViewSwitcher ;
	private View mViewBecomePremium ;
	private View mViewPremiumUntil ;
	
	private View mFollowingLayout ;
	/**
	 * Set to false the first time onActivityCreated sends its requests. It is never reset, so a
	 * recreated view on the same instance does not request again.
	 */
	private boolean mDoRequest = true ;
	private boolean mIsSelf ;
	private boolean mShowMenu ;
	private String mTitle ;
	private ProgressBar mProgressBar ;

	/**
	 * Gates the follow button in redraw. For self it is true at once, since no profile request is
	 * sent. For others it becomes true when the profile response reaches notify.
	 */
	private boolean mProfileRefreshed = false ;
	/**
	 * Keeps the feed request to at most one per fragment instance.
	 */
	private boolean mHasAskedLastPost = false ;
	private boolean mError = false ;
	/**
	 * True from onViewCreated until onDestroyView. Callbacks check it before touching views,
	 * because onDestroyView nulls the view fields.
	 */
	private boolean mViewcreated  = false ;


	private ScrollView mScrollview ;
	private ScrollviewPosition mScrollViewPosition ;
	private static final boolean NEED_BE_LOGGED = true ;
	
	public static ProfileFragment newInstance(){
		return new ProfileFragment() ;
	}
	
	/**
	 * _user must not be null, because its username is read here to build the fragment ID.
	 */
	public static Bundle newArgs(UserProfileInfos _user, boolean _isSelf, boolean _showMenu, String _from){
		Bundle args = new Bundle() ;
		args.putParcelable(USER_ARG, _user);
		args.putBoolean(IS_SELF_ARG, _isSelf);
		args.putBoolean(SHOW_MENU_ARG, _showMenu);
		args.putString(FROM_ARG, _from);
		BundleHelper.addFragmentID(args, _user.getUsername());
		return args ;
	}
	/**
	 * Sends "default" as the origin. onCreate also falls back to "default" when the key is absent.
	 */
	public static Bundle newArgs(UserProfileInfos _user, boolean _isSelf, boolean _showMenu){
		return newArgs(_user, _isSelf, _showMenu, "default") ;
	}
	/**
	 * The drawer menu defaults to off.
	 */
	public static Bundle newArgs(UserProfileInfos _user, boolean _isSelf){
		return newArgs(_user, _isSelf, false) ;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ActivityInterface fails here with a ClassCastException.
		mActivity = (ActivityInterface) activity ;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mInitializedPlayer = true ;
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments() ;
		// This uses mActivity, which onAttach has already set. The controller lives until
		// onDestroy, while its views are bound again in each onCreateView.
		mPostsViewController = new PostsViewController(this.getActivity(), mActivity);
		mShowMenu = args.getBoolean(SHOW_MENU_ARG) ;
		mIsSelf = args.getBoolean(IS_SELF_ARG) ;
		String from = args.getString(FROM_ARG,"default") ;
		// For self, the logged-in user data wins over the argument, which is only a fallback.
		// mProfileRefreshed is set because onActivityCreated sends a profile request only for
		// other users.
		if(mIsSelf){
			mTitle = getString(R.string.profile_title_my_profile) ;
			mUser = mActivity.getLoggedInformations().getUserInfos() ;
			if(mUser == null){
				mUser = args.getParcelable(USER_ARG);
			}
			mProfileRefreshed = true ;
		}else{
			mUser = args.getParcelable(USER_ARG);
			mTitle = getString(R.string.profile_title_profile_of) ;
			
		}
		// A missing user is logged with its context. onActivityCreated then opens ErrorFragment
		// instead of sending requests.
		if(mUser == null){
			Crashlytics.log(Log.ERROR, TAG, String.format("onCreate: User is null, show menu: %s, is self: %s, from: %s", mShowMenu, mIsSelf, from)) ;
			Crashlytics.logException(new Exception("User is null")) ;
			mError = true ;
		}else{
			Crashlytics.log(Log.INFO, TAG, String.format("onCreate: User is ok, show menu: %s, is self: %s, username: %s, from: %s", mShowMenu, mIsSelf, mUser.getUsername(), from)) ;
		}
		mScrollViewPosition = new ScrollviewPosition();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewRoot = super.onCreateView(inflater, container, savedInstanceState);
		Crashlytics.log(Log.INFO, TAG, String.format("onCreateView")) ;
		viewRoot = inflater.inflate(R.layout.fragment_user_profile, container, false) ;
		mScrollview = (ScrollView) viewRoot.findViewById(R.id.profile_scrollview);
		mUsernameTextView = (UsernameTextView) viewRoot.findViewById(R.id.profile_username_textview);
		TextView followings = (TextView) viewRoot.findViewById(R.id.profile_followings_number_textview) ;
		mPictureController = new UserCirclePictureViewController(getActivity(), mActivity);
		mPictureController.initializeViewHolder(viewRoot);
		mPostsViewController.initializeViewHolder(viewRoot,true);
		mPostsViewController.initialize();
		mViewSwitcher = (ViewSwitcher) viewRoot.findViewById(R.id.user_profile_viewswitcher);
		mViewBecomePremium = mViewSwitcher.findViewById(R.id.user_profile_viewswitcher_become_premium);
		mViewPremiumUntil = mViewSwitcher.findViewById(R.id.user_profile_viewswitcher_premium_until);
		mPremiumUntilTextView = (TextView) mViewPremiumUntil.findViewById(R.id.profile_premium_until_textview);
		
		mProgressBar = (ProgressBar) viewRoot.findViewById(R.id.profile_progress_bar) ;
		// Stays hidden until askLastPost sends the feed request. notify(QuotesResponse) hides it
		// again.
		mProgressBar.setVisibility(View.GONE) ;
		
		mFollowers = (TextView) viewRoot.findViewById(R.id.profile_followers_number_textview);
		mPosts = (TextView) viewRoot.findViewById(R.id.profile_posts_number_textview);
		mPostsLayout = viewRoot.findViewById(R.id.profile_posts_layout);
		mPostsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each count layout opens the matching list for the shown user, and does nothing
				// while mUser is null.
				if(mUser != null){
					mNavigation.navigate(FeedPostsFragment.class, FeedPostsFragment.newArgs(false, mUser.getUsername()));
				}
			}
		});
		mFollowersLayout = viewRoot.findViewById(R.id.profile_followers_layout);
		mFollowersLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUser != null){
					mNavigation.navigate(FollowedByUsersFragment.class,FollowedByUsersFragment.newArgs(mUser.getUsername(), mIsSelf));
				}
			}
		});
		mFollowingLayout = viewRoot.findViewById(R.id.profile_followings_layout);
		mFollowingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUser != null){
					mNavigation.navigate(FollowsUsersFragment.class,FollowsUsersFragment.newArgs(mUser.getUsername(), mIsSelf));
				}
			}
		});
		mFollow = (Button) viewRoot.findViewById(R.id.profile_follow_button);
		// On the user's own profile, the follow button opens the invite screen instead. Each
		// listener registered here is removed in onDestroyView.
		if(mIsSelf){
			mActivity.registerPictureUpdateListener(this);
			mActivity.registerPremiumUpdateListener(this);
			mActivity.registerProfileUpdateInterface(this);
			mFollow.setText(R.string.profile_find_and_invite_friends);
			mFollow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mNavigation.navigate(InviteFriendsFragment.class, null);
				}
			});
		}
		// Username, picture and following count are set once here from mUser. The other counts and
		// the premium views are set in redraw.
		if(mUser != null){
			mUsernameTextView.setText(mUser.getUsername());
			mPictureController.initialize(mUser.getProfile_image());
			followings.setText(StringHelper.getNumberFormat(getResources(), mUser.getFollowing_count())) ;
		}
		return viewRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The flag must be set before redraw, which returns without drawing while it is false.
		mViewcreated = true ;
		redraw();
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation ;
		// After navigation from the drawer menu, a zero-length animation replaces the normal one.
		// The flag is cleared on the entering animation, so only that one transition skips
		// animating.
		if (NavigationDrawerFragment.navigationFromMenu) {
			if (enter) {
				NavigationDrawerFragment.navigationFromMenu = false;
			}
			animation = new Animation() {};
	        animation.setDuration(0);
		} else {
			animation =  super.onCreateAnimation(transit, enter, nextAnim);
		}
		return animation ;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Crashlytics.log(Log.INFO, TAG, String.format("onActivityCreated")) ;
		// Runs at most once, and only with a valid user. The profile is requested only for other
		// users. askLastPost needs the view, which onViewCreated has marked as created before this
		// point.
		if(!mError && mDoRequest && mUser != null){
			mDoRequest = false ;
			if(!mIsSelf){
				mActionBarProgressBarManager.activate();
				mActivity.getProfileInfos(this, mUser.getUsername()) ;
			}
			askLastPost() ;
		}
		if(mError){
			mNavigation.navigate(ErrorFragment.class, null);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the scroll offset on pause and restores it on resume, using the same
		// ScrollviewPosition.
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
		Crashlytics.log(Log.INFO, TAG, String.format("onDestroyView")) ;
		// Unregisters what onCreateView registered and drops every view reference.
		// mPostsViewController is cleaned but kept, since the next onCreateView binds it again.
		// onDestroy releases it.
		if(mIsSelf){
			mActivity.removePictureUpdateListener(this);
			mActivity.removePremiumUpdateListener(this);
			mActivity.removeProfileUpdateInterface(this);
		}
		mViewcreated = false ;
		mScrollview = null ;
		mPictureController.clean() ;
		mPictureController = null ;
		mPostsViewController.clean() ;
		mPostsLayout.setOnClickListener(null) ;
		mPostsLayout = null ;
		mPosts = null ;
		mFollow.setOnClickListener(null);
		mFollow = null ;
		mFollowers = null ;
		mFollowersLayout.setOnClickListener(null) ;
		mFollowersLayout = null ;
		mFollowingLayout.setOnClickListener(null) ;
		mFollowingLayout = null ;
		mViewBecomePremium = null ;
		mViewPremiumUntil = null ;
		mPremiumUntilTextView = null ;
		mUsernameTextView = null ;
		mViewSwitcher = null ;
		mProgressBar = null ;
	}
	/**
	 * Requests the user's feed once, and only when the post count is positive. A profile first
	 * seen with zero posts can still trigger it later from notify if the refreshed count is
	 * positive. Callers ensure mUser is not null.
	 */
	private void askLastPost() {
		if(mViewcreated && !mHasAskedLastPost && mUser.getQuotes_count() > 0){
			mHasAskedLastPost = true ;
			mActivity.getFeed(this,mUser.getUsername());
			if(mViewcreated){
				mProgressBar.setVisibility(View.VISIBLE) ;
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only the user's own profile inflates the profile menu and may enable the drawer menu, as
		// chosen by mShowMenu. Other profiles always disable it.
		if(mIsSelf){
			if(mShowMenu ){
				mMenuInteractionAccess.enableMenu();
			}else{
				mMenuInteractionAccess.disableMenu();
			}
			getActivity().getActionBar().setTitle(getString(R.string.profile_title_my_profile));
			inflater.inflate(R.menu.profile, menu);
		}else{
			mMenuInteractionAccess.disableMenu();
			getActivity().getActionBar().setTitle(getString(R.string.profile_title_profile_of));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The settings item opens SettingsMainFragment. Any other item goes to the superclass.
		case R.id.action_settings:
			mNavigation.navigate(SettingsMainFragment.class, null);
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Crashlytics.log(Log.INFO, TAG, String.format("onDestroy")) ;
		mPostsViewController = null ;
	}
	
	/**
	 * Needs both a user and a created view. A negative post count hides the posts layout, while
	 * zero shows "0". For self, premium comes from the logged-in data rather than from mUser, and
	 * the switcher shows either the expiry or the become-premium entry. For others, the switcher
	 * is hidden and the button toggles follow or unfollow.
	 */
	private void redraw() {
		if(mUser != null && mViewcreated){
			if(mUser.getQuotes_count() >= 0){
				mPosts.setText(StringHelper.getNumberFormat(getResources(), mUser.getQuotes_count()));
				mPostsLayout.setVisibility(View.VISIBLE) ;
			}else{
				mPostsLayout.setVisibility(View.GONE);
			}
			
			if(mProfileRefreshed){
				mFollow.setEnabled(true);
			}else{
				mFollow.setEnabled(false);
			}
			mFollowers.setText(StringHelper.getNumberFormat(getResources(), mUser.getFollowers_count()));
			Boolean isUserPremium = mUser.getPremium() ;
			if(mIsSelf){
				isUserPremium = mActivity.getLoggedInformations().isPremium() ;
				if(isUserPremium){
					mViewPremiumUntil.setVisibility(View.VISIBLE);
					mViewBecomePremium.setVisibility(View.INVISIBLE);
					// With no expiry string, the premium view stays shown, but its date text is
					// hidden.
					String premium_expiration = mUser.getPremium_expiration() ;
					if(premium_expiration != null){
						mPremiumUntilTextView.setVisibility(View.VISIBLE) ;
						mPremiumUntilTextView.setText(
								getString(
										R.string.profile_premium_until, 
										DateHelper.getDate(getActivity(), premium_expiration)));
					}else{
						mPremiumUntilTextView.setVisibility(View.INVISIBLE) ;
					}
				}else{
					mViewPremiumUntil.setVisibility(View.INVISIBLE);
					mViewBecomePremium.setVisibility(View.VISIBLE);
					// A new listener replaces the previous one on each redraw.
					mViewBecomePremium.findViewById(R.id.user_profile_become_premium_layout).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClassHelper.moveToBecomePremiumFragment(mNavigation);
						}
					});
				}
			}else{
				// The label and action follow the current followed flag. A click disables the
				// button and starts the action bar progress before sending the request. The
				// unfollow request passes false as its second argument.
				if(mUser.getFollowed()){
					mFollow.setText(getString(R.string.profile_unfollow));
					mFollow.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mActionBarProgressBarManager.activate();
							mFollow.setEnabled(false);
							mActivity.followUser(ProfileFragment.this, new FollowParam(mUser, false));
							
						}
					});
				}else{
					mFollow.setText(getString(R.string.profile_follow));
					mFollow.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mActionBarProgressBarManager.activate();
							mFollow.setEnabled(false);
							mActivity.followUser(ProfileFragment.this, new FollowParam(mUser));
						}
					});
				}
				mViewSwitcher.setVisibility(View.GONE);
			}
			// Both branches pass the chosen premium flag to the username and the picture.
			mUsernameTextView.setIsPremium(isUserPremium);
			mPictureController.initializePremium(isUserPremium) ;
		}
	}
	
	@Override
	public void premiumUpdated() {
		// Reacts only for the user's own profile. redraw checks the view itself.
		if(!isActivityDetached() && mIsSelf){
			redraw() ;
		}
	}

	@Override
	public void profileUpdated() {
		// Keeps the current user when the logged-in data is null, then redraws the counts and
		// premium views.
		if(!isActivityDetached() && mIsSelf){
			UserProfileInfos tmp = mActivity.getLoggedInformations().getUserInfos() ;
			if(tmp != null){
				mUser = tmp;
			}
			redraw() ;
		}
	}

	@Override
	public void profilePictureUpdated() {
		// The picture controller is null once the view is destroyed, so this needs mViewcreated.
		// Premium is taken from the logged-in data.
		if(!isActivityDetached() && mViewcreated){
			// Replaces the shown user with the logged-in user, or keeps it when there is none.
			UserProfileInfos tmp = mActivity.getLoggedInformations().getUserInfos() ;
			if(tmp != null){
				mUser = tmp;
			}
			mPictureController.initialize(mUser.getProfile_image(), mActivity.getLoggedInformations().isPremium());
		}
	}

	/**
	 * The status argument is not read. data must not be null, because askLastPost reads its post
	 * count. Marking the profile refreshed enables the follow button. askLastPost runs before
	 * redraw, so a count that became positive now triggers the feed request.
	 */
	public void notify(UserProfileInfos data, BaseRefreshRequestListener.RequestStatus _status) {
		if(!isActivityDetached() && mUser != null){
			mUser = data ;
			mProfileRefreshed = true ;
			mActionBarProgressBarManager.desactivate() ;
			askLastPost() ;
			redraw();
		}
	}
	
	public void notify(QuotesResponse data) {
		if(!isActivityDetached()){
			if(mViewcreated){
				mProgressBar.setVisibility(View.GONE) ;
			}
			// Keep only the first six posts for the profile preview
			int dataSize = data.size() ;
			// Example: with 9 posts, diff is 3 and indices 8, 7 and 6 are removed, which leaves 0
			// to 5. Removing from the end keeps the lower indices valid. With 6 or fewer posts,
			// diff is 0 and nothing is removed.
			int diff = 0 ;
			if((dataSize - 6) > 0){
				diff = dataSize - 6 ;
			}
			for(int i = 0 ; i  < diff ; i++){
				data.remove((dataSize-1)-i) ;
			}
			// The controller is null after onDestroy, so a late response is dropped.
			if(mPostsViewController != null){
				mPostsViewController.setDatas(data) ;
			}
		}
	}
	
	
	@Override
	public boolean needBeLogged() {
		return NEED_BE_LOGGED ;
	}
	
	/**
	 * The host contract combines the shared interfaces with three requests, each of which receives
	 * this fragment.
	 */
	public interface ActivityInterface extends PictureUpdateInterface,
	DownloadImageInterface, LoggedInformationsAccess, PostsViewController.PostsViewControllerBaseInterface, ProfileUpdateInterface,PremiumUpdateInterface {
		public void getProfileInfos(ProfileFragment listener, String username);
		public void getFeed(ProfileFragment listener, String username);
		public void followUser(ProfileFragment fragment, FollowParam followParam);
	}

	
}
