/*
 * Shows the comment thread of one event and posts new comments to it, using the shared comments
 * fragment for the list and input. The event arrives as a parcelable argument built by newArgs and
 * is read in onCreate. The fragment builds no requests itself: it hands the event, along with the
 * page or the new text, to the host activity through ActivityInterface. onAttach casts the
 * activity to that interface, so a host that does not implement it fails with a
 * ClassCastException.
 */
package com.evravex.fragments.event;

import android.app.Activity;
import android.os.Bundle;

import com.evravex.fragments.base.AbstractCommentsFragment;
import com.evravex.model.coteriesapi.events.Event;
import com.evravex.request.coteriesapi.requestparameter.EventCommentParam;
import com.evravex.request.coteriesapi.requestparameter.EventParam;
import com.evravex.request.coteriesapi.requestparameter.PageParam;

public class EventCommentsFragment extends AbstractCommentsFragment{
	private static final String ARG_EVENT = "arg_event";
	
	private Event mEvent;
	private ActivityInterface mActivity;
	
	public static EventCommentsFragment newInstance(){
		return new EventCommentsFragment();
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
		// Set before super.onCreate so the flag already holds while the base class's onCreate
		// runs; for event comments the load-more paging is turned off.
		mHasLoadMore = false;
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Récupération des arguments
		mEvent = getArguments().getParcelable(ARG_EVENT);
		
	}
	
	@Override
	protected AbstractCommentsFragment.BaseActivityInterface getInterface() {
		return mActivity;
	}
	@Override
	protected void postComment(String _text){
		// The request parameter carries the typed text, the current event and whatever
		// getLastComments returns from the base class; the activity performs the request and is
		// given this fragment.
		mActivity.postEventComment(this, new EventCommentParam(_text, mEvent, getLastComments()));
	}
	
	@Override
	protected void getComments(){
		// mPage is the pagination state kept by the base class; the event is wrapped in an
		// EventParam so the activity knows which thread to load.
		mActivity.getEventComments(this, new EventParam(mEvent), mPage);
	}
	
	/*
	 * Interface pour les instances de l'activity de cette classe
	 */
	public static interface ActivityInterface extends AbstractCommentsFragment.BaseActivityInterface{
		void getEventComments(EventCommentsFragment _fragment, EventParam _param, PageParam _pagination);
		void postEventComment(EventCommentsFragment _fragment, EventCommentParam _param);
	}
}
