/*
 * Lists the users who liked one event, using the shared users-list fragment with load-more paging
 * and a progress dialog. The event comes from the arguments built by newArgs. The first likes
 * stored in the event are returned by getUsers, and further pages are requested from the host
 * activity through ActivityInterface using the base class's mPage.
 */
package com.evravex.fragments.event;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.evravex.R;
import com.evravex.fragments.base.AbstractUsersFragment;
import com.evravex.model.coteriesapi.events.Event;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.EventParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;

public class EventLikesFragment extends AbstractUsersFragment {
	private static final String ARG_EVENT = "arg_event";
	
	private Event mEvent;
	
	private ActivityInterface mActivity;
	
	public static EventLikesFragment newInstance(){
		return new EventLikesFragment();
	}
	
	public static Bundle newArgs(Event _event){
		Bundle args = new Bundle();
		args.putParcelable(ARG_EVENT, _event);
		return args;
	}
	
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (ActivityInterface) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Set after super.onCreate, so they apply from here on: extra pages can load and a
		// progress dialog is shown.
		mHasLoadmore = true;
		mShowProgressDialog = true;
		
		// Récupération des arguments
		mEvent = getArguments().getParcelable(ARG_EVENT);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(R.string.users_event_likes_title);
	}
	
	@Override
	protected void doRequest() {
		// The event is wrapped in an EventParam and the current page comes from the base class;
		// the activity performs the request and is given this fragment.
		mActivity.getEventLikes(this, new EventParam(mEvent), mPage);
	}

	@Override
	protected Users getUsers() {
		// Returns the first likes already stored in the event argument, with no request.
		return mEvent.getFirst_likes();
	}
	
	/*
	 * Interface pour les instances de l'Activity de cette classe
	 */
	public static interface ActivityInterface extends AbstractUsersFragment.BaseActivityInterface{
		
		public void getEventLikes(
				EventLikesFragment _fragment, EventParam _param, PageParam _page);
		
	}

	@Override
	protected AbstractUsersFragment.BaseActivityInterface getInterface() {
		return mActivity;
	}
}
