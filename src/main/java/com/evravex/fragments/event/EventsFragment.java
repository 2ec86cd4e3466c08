/*
 * Shows the list of events and opens the detail screen of the one tapped. The host activity is
 * asked for the events in onActivityCreated and delivers them through notify, which fills the
 * adapter. The adapter is created once in onCreate, so it keeps its data while the list view is
 * destroyed and rebuilt. The list position is saved in onPause and restored in onResume.
 */
package com.evravex.fragments.event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.adapter.GenericAdapter;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.DateHelper;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.events.Event;
import com.evravex.model.coteriesapi.events.Events;
import com.evravex.util.view.ListViewPosition;

public class EventsFragment extends FragmentNavigationMenu 
	implements LoginAuthorization, AdapterView.OnItemClickListener, MusicPlayerViewController.MusicPlayerViewControllerActionInterface {
	
    private static final boolean NEED_BE_LOGGED = false;
    
    private ActivityInterface mActivity;
    
    private GenericAdapter<Event> mAdapter;
    
    private ListView mListView;
    /**
     * Created with the fragment so the saved position survives view recreation between onPause and
     * onResume.
     */
    private ListViewPosition mListViewPosition = new ListViewPosition();
    
    public static EventsFragment newInstance(){
    	return new EventsFragment();
    }
    
    @Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mActivity = (ActivityInterface) activity;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	// Set before super.onCreate so the player flag holds during the parent's onCreate.
    	mInitializedPlayer = true;
    	super.onCreate(savedInstanceState);
    	setHasOptionsMenu(true);
    	
    	// Built here rather than in onCreateView, so the data set by notify outlives the ListView.
    	mAdapter = new Adapter(getActivity());
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Re-enables the menu that EventFragment disables on its detail screen.
		mMenuInteractionAccess.enableMenu();
		
		// Récupération de la racine
		View viewRoot = inflater.inflate(R.layout.fragment_events, container, false);
		
		mListView = (ListView) viewRoot.findViewById(R.id.events_list_view);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		return viewRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The events are requested each time the activity is created; results arrive through
		// notify.
		mActivity.getEvents(this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mMenuInteractionAccess.enableMenu();
		getActivity().getActionBar().setTitle(R.string.events_title);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		mListViewPosition.onResume(mListView);
	}
    
	@Override
	public void onPause(){
		super.onPause();
		
		mListViewPosition.onPause(mListView);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the list view; the adapter is kept and reattached to the next view.
		mListView = null;
	}
	
	/**
	 * Results arriving after the activity detached are dropped; otherwise the whole data set is
	 * replaced.
	 */
	public void notify(Events _datas){
    	if(!isActivityDetached()){
    		mAdapter.setDatas(_datas);
    	}
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped event is passed as argument, so EventFragment starts from that event without
		// another request.
		Event eventResponse = mAdapter.getItem(position);
		Bundle args = EventFragment.newArgs(eventResponse);
        mNavigation.navigate(EventFragment.class, args);
	}

	@Override
	public boolean needBeLogged() {
		return NEED_BE_LOGGED;
	}
	
	private class Adapter extends GenericAdapter<Event>{
    	
    	public Adapter(Context _context){
    		super(_context);
    	}
    	
    	@Override
		public long getItemId(int position) {
    		Event event = getItem(position);
			// The id is the hash code of the event id; two events whose ids hash alike would share
			// an item id.
			return event.getId().hashCode();
		}

		@Override
		public boolean hasStableIds() {
			// Declares ids stable, so the list treats items with the same id as the same row
			// across data changes.
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        View itemView = convertView;
	        
	        // A recycled row is reused as is; only new rows are inflated.
	        if(itemView == null){
	            /*
	             * Si la vue n'a jamais été créee, on crée une nouvelle vue
	             * en utilisant le LayoutInflater
	             */
	            LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Inflated without a parent, so the row gets its layout parameters when the list
	            // adds it.
	            itemView = layoutInflater.inflate(R.layout.item_event, null);
	        }
	        
	        /*
	         * Récupération de l'évènement responsable de la ligne courante
	         */
	        final Event eventResponse = getItem(position);
	        
	        /*
	         * Construction de la vue
	         */
	        // Titre
	        TextView title = (TextView)itemView.findViewById(R.id.event_title_textview);
	        title.setText(eventResponse.getTitle());
	        // Date
	        TextView date = (TextView)itemView.findViewById(R.id.event_date_textview);
	        // The date comes from the event start, formatted by DateHelper for this context.
	        date.setText(DateHelper.getDate(getContext(), eventResponse.getFrom()));
	        // Catégorie
	        TextView type = (TextView) itemView.findViewById(R.id.event_type_textview);
	        // The type string is shown as is as the category.
	        type.setText(eventResponse.getType());
	        
	        return itemView;
		}
    }
	
	/*
	 * Interface pour les instances de l'activity de cette classe
	 */
	public static interface ActivityInterface{
		public void getEvents(EventsFragment _fragment);
	}
}
