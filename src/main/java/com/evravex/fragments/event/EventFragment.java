/*
 * Shows one event in detail (image, date, time, title, address, text and an optional ticket link)
 * together with its likes and first-comment summaries, and lets the user like it or open the likes
 * and comments screens. The event comes from the fragment arguments. The host activity, reached
 * through ActivityInterface, downloads the image and sends like requests, and the like result
 * comes back through notify. Four view controllers read the event through small inner classes that
 * fetch mEvent at call time, so swapping mEvent and calling update is enough to refresh them.
 * mInitialized marks whether the views exist, so late callbacks can skip them.
 */
package com.evravex.fragments.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.controller.comment.ActionCommentViewController;
import com.evravex.controller.comment.FirstCommentViewController;
import com.evravex.controller.like.ActionLikeViewController;
import com.evravex.controller.like.LikesViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.LoadUrlWebViewFragment;
import com.evravex.helper.ActivityConversionHelper;
import com.evravex.helper.DateHelper;
import com.evravex.helper.UILHelper;
import com.evravex.interfaces.DownloadImageListener;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.listener.CommentsOnClickListener;
import com.evravex.listener.SimpleActionListener;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.events.Event;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.model.state.LoggedInformations;
import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;
import com.evravex.util.view.ScrollviewPosition;
import com.evravex.view.OriginalImageAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class EventFragment extends FragmentNavigationMenu 
	implements LoginAuthorization, MusicPlayerViewController.MusicPlayerViewControllerActionInterface, DownloadImageListener {
	
	/**
	 * Bundle key for the parcelable Event written by newArgs and read in onCreate.
	 */
	private static final String EVENT_ARG = "event_arg";
	
    /**
     * Returned by needBeLogged: the event screen can be opened without a logged-in user.
     */
    private static final boolean NEED_BE_LOGGED = false;
	
	private Context mContext;
	private ActivityInterface mActivity;
	private LoggedInformationsAccess mLoggedInformationsAccess;
	
	private ImageView mImagePlaceholder;
	
	private Event mEvent;
	private String mTitle;
	/**
	 * True from onViewCreated until onDestroyView; notify and onImageDownloadComplete check it
	 * before touching views that onDestroyView sets to null.
	 */
	private boolean mInitialized = false;
	
	// Position de la scrollview
	private ScrollviewPosition mScrollViewPosition;
	private ScrollView mScrollview;
	private int scrollX = 0;
	private int scrollY = -1;
	
    // Comments
    private ActionCommentViewController mActionCommentViewController;
    private FirstCommentViewController mFirstCommentViewController;
    // Likes
    private LikesViewController mLikesViewController;
    // Actions Like
    private ActionLikeViewController mActionLikeViewController;
	
	public static EventFragment newInstance(){
		return new EventFragment();
	}
	
	public static Bundle newArgs(Event _event){
		Bundle args = new Bundle();
		args.putParcelable(EVENT_ARG, _event);
		return args;
	}
	
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (ActivityInterface) activity;
		
		// Logged-in user data used by actionLike comes from this access, cast from the same
		// activity.
		mLoggedInformationsAccess = ActivityConversionHelper.castLoggedInformationsAccess(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Set before super.onCreate so the player flag is in place while the parent's onCreate
		// runs.
		mInitializedPlayer = true;
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		mContext = getActivity();
		
		Bundle args = getArguments();
		mEvent = null;
		if (args != null) {
			mEvent = args.getParcelable(EVENT_ARG);
			
			// Kept so onCreateOptionsMenu can put the event title in the action bar.
			mTitle = mEvent.getTitle();
		}
		
		// Saves the scroll offset in onPause and restores it in onResume.
		mScrollViewPosition = new ScrollviewPosition();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View viewRoot = inflater.inflate(R.layout.fragment_event, container, false);
		
		// The menu is disabled on this detail screen, while the events list enables it again.
		mMenuInteractionAccess.disableMenu();
		
		// Construction des Controlleurs
		mActionCommentViewController 	= new ActionCommentViewController();
		// The activity doubles as the likes controller's base interface; setIsForPosts(false)
		// makes it handle event likes rather than post likes.
		mLikesViewController			= new LikesViewController(new EventLikesViewControllerInterfaceImplementation(), mActivity);
        mLikesViewController.setIsForPosts(false);
		mFirstCommentViewController 	= new FirstCommentViewController(new EventFirstCommentViewControllerImplementation());
		// The first-comment block shows only the comment count for events.
		mFirstCommentViewController.setShowOnlyCommentsNumber(true);
		mActionLikeViewController		= new ActionLikeViewController(new EventActionLikeViewControllerImplementation());
		
		// Initialisation des options d'affichage des images
		DisplayImageOptions imageOptions = UILHelper.getFadeBuilder()
				.showImageOnLoading(mContext.getResources().getDrawable(R.drawable.placeholder)).build();
		
		// Récupération de la Scrollview
		mScrollview = (ScrollView) viewRoot.findViewById(R.id.event_scrollview);
		
		// Récupération de l'image placeholder
		mImagePlaceholder = (ImageView) viewRoot.findViewById(R.id.event_image_placeholder);
		// The placeholder drawable from imageOptions shows until the download ends;
		// onImageDownloadComplete also sets the bitmap when its URL matches the event image.
		mActivity.requestImageDownload(mEvent.getImage(), new OriginalImageAware(mImagePlaceholder), imageOptions);
		
		TextView eventDate = (TextView) viewRoot.findViewById(R.id.event_date_textview);
		TextView eventTime = (TextView) viewRoot.findViewById(R.id.event_time_textview);
		TextView eventTitle = (TextView) viewRoot.findViewById(R.id.event_title_textview);
		TextView eventAddress = (TextView) viewRoot.findViewById(R.id.event_address_textview);
		TextView eventText = (TextView) viewRoot.findViewById(R.id.event_text_textview);
		if (mEvent != null) {
			eventDate.setText(DateHelper.getDate(getActivity(), mEvent.getFrom()));
			eventTime.setText(DateHelper.getTime(getActivity(), mEvent.getFrom()));
			eventTitle.setText(mEvent.getTitle());
			
			String address = mEvent.getAddress();
			// An address that is null or has length 0 hides its row instead of showing an empty
			// line.
			if(null == address || 0 == address.length()){
				eventAddress.setVisibility(View.GONE);
			}else{
				eventAddress.setText(address);
			}
			
			eventText.setText(mEvent.getText());
		}
		
		View eventlink = viewRoot.findViewById(R.id.event_buy_ticket_button);
		// With a URL, the ticket button opens it in LoadUrlWebViewFragment under the generic link
		// title; without one the button is hidden.
		if(mEvent.getUrl() != null){
			eventlink.setOnClickListener(
					new SimpleActionListener(
						this, 
						LoadUrlWebViewFragment.class, 
						LoadUrlWebViewFragment.newArgs(getString(R.string.general_link), mEvent.getUrl())));
		}else{
			eventlink.setVisibility(View.GONE);
		}
		
		// Construction des listener
		CommentsOnClickListener commentsOnClickListener = new CommentsOnClickListener(new CommentsOnClickInterfaceImplementation());
		
		// Initialisation des view holder
		mLikesViewController.initializeViewHolder(viewRoot);
		mFirstCommentViewController.initializeViewHolder(viewRoot);
		mActionLikeViewController.initializeViewHolder(viewRoot);
		mActionCommentViewController.initializeViewHolder(viewRoot);
		
		// Intialisation des contrôleurs
        mLikesViewController.initialize();
		mFirstCommentViewController.initialize(commentsOnClickListener);
		mActionLikeViewController.initialize();
		mActionCommentViewController.initialize(commentsOnClickListener);
		
		/*
		 * Update des View
		 */
		mActionLikeViewController.update();
        mLikesViewController.update();
        mFirstCommentViewController.update();
        
		
		return viewRoot;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are fully built here, so callbacks may now update them.
		mInitialized = true;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(mTitle);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// Saves the scroll position so onResume can restore it after navigating back.
		mScrollViewPosition.onPause(mScrollview);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		mScrollViewPosition.onResume(mScrollview);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared first so notify and image callbacks arriving after this point leave the released
		// views alone; onCreateView builds new controllers.
		mInitialized = false;
		
		// Libération des vues
		mScrollview = null;
		mActionCommentViewController = null;
		mActionLikeViewController = null;
		mImagePlaceholder = null;
		mFirstCommentViewController = null;
        mLikesViewController = null;
	}
	
	@Override
	public boolean needBeLogged() {
		return NEED_BE_LOGGED;
	}
	
	// Notification Réponse à l'action like
    public void notify(EventLikeParam param){
		/*
		 * Dans le cas ou le fragment ou l'activité aurait été détachée
		 * lors de la récupération des informations
		 */
		if(!isActivityDetached()){
			mEvent = param.getEvent();
			if(mInitialized){
				mActionLikeViewController.reset();
				mActionLikeViewController.update();
                mLikesViewController.update();
			}
		}
	}
    
    /*
     * Implémentation de l'interface pour récupérer l'image
     */
	@Override
	public void onImageDownloadComplete(Bitmap _bitmap, String _url) {
		// The bitmap is applied only when it belongs to the current event's image and the view
		// still exists, since mImagePlaceholder is null after onDestroyView.
		if(_url.equals(mEvent.getImage()) && mInitialized){
			mImagePlaceholder.setImageBitmap(_bitmap);
		}
	}
    
    /*
     * Implémentation de l'interface des actions Like
     */
	private class EventActionLikeViewControllerImplementation implements ActionLikeViewController.ActionLikeViewControllerInterface{

		@Override
		public boolean getLiked() {
			return mEvent.getLiked();
		}

		@Override
		public void actionLike(boolean _like) {
			// The request carries the logged user's info, the current event and the wanted state;
			// this fragment is passed so the activity can reach it.
			mActivity.likeEvent(EventFragment.this, 
					new EventLikeParam(
							mLoggedInformationsAccess.getLoggedInformations().getUserInfos(),
							mEvent,
							_like));
		}

		@Override
		public Context getContext() {
			return mContext;
		}

		@Override
		public LoggedInformations getLoggedInformations() {
			// Logged information here comes from the activity interface, while actionLike reads
			// the user from mLoggedInformationsAccess.
			return mActivity.getLoggedInformations();
		}

		@Override
		public void navigate(Class<?> _fragment, Bundle _args) {
			mNavigation.navigate(_fragment, _args);
		}
		
	}
    
    /*
     * Implémentation de l'interface du premier commentaire
     */
	private class EventFirstCommentViewControllerImplementation implements FirstCommentViewController.FirstCommentViewControllerInterface{

		@Override
		public int getCommentsCount() {
			return mEvent.getComments_count();
		}

		@Override
		public Context getContext() {
			return mContext;
		}

		@Override
		public Comment getFirstComment() {
			return mEvent.getFirst_comment();
		}
		
	}
	
	
    /*
     * Interfaces d'implémentations pour les controlleurs d'affichages de le view holder des Likes de l'évènement 
     */
	private class EventLikesViewControllerInterfaceImplementation implements LikesViewController.LikesViewControllerInterface {

		@Override
		public int getLikesCount() {
			return mEvent.getLikes_count();
		}

		@Override
		public Users getFirstLikes() {
			return mEvent.getFirst_likes();
		}

		@Override
		public void navigateToLikesFragment() {
	        // Navigation vers le fragment des Likes
	        Bundle args = EventLikesFragment.newArgs(mEvent);
			mNavigation.navigate(EventLikesFragment.class, args);
		}
	}
	
	/*
	 * Implementation de l'interface le listener sur cliquable
	 */
	private class CommentsOnClickInterfaceImplementation implements CommentsOnClickListener.CommentsOnClickInterface {

		@Override
		public void navigate() {
			mNavigation.navigate(EventCommentsFragment.class, EventCommentsFragment.newArgs(mEvent));
		}
		
	}
	
	/*
	 * Interface pour les instances de l'activity de cette classe
	 */
	public static interface ActivityInterface extends LikesViewController.BaseInterface{
		void likeEvent(EventFragment _fragment, EventLikeParam _param);
	}
}
