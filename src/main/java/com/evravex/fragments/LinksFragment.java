/*
 * Social media links screen: five buttons each open a LoadUrlWebViewFragment through
 * SimpleActionListener, with a title and URL from string resources. It turns on the inherited
 * music player by setting mInitializedPlayer before the parent's onCreate runs. It enables menu
 * interaction when its view or options menu is created, since the web view screen it opens
 * disables it.
 */
package com.evravex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evravex.R;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.listener.SimpleActionListener;

public class LinksFragment extends FragmentNavigationMenu implements MusicPlayerViewController.MusicPlayerViewControllerActionInterface{
	
	public static LinksFragment newInstance() {
		return new LinksFragment();
	}
	
	public LinksFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which reads the flag to decide whether to hide the
		// player's header button. The parent's onViewCreated also reads it to build the player.
		mInitializedPlayer = true;
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);
		
		View viewRoot = _inflater.inflate(R.layout.fragment_links, _container, false);
		
		// Turns menu interaction back on, since LoadUrlWebViewFragment disables it while it is
		// shown.
		mMenuInteractionAccess.enableMenu();
		
		Button fb = (Button)viewRoot.findViewById(R.id.fragment_links_facebook_button);
		Button tw = (Button)viewRoot.findViewById(R.id.fragment_links_twitter_button);
		Button ig = (Button)viewRoot.findViewById(R.id.fragment_links_instagram_button);
		Button yt = (Button)viewRoot.findViewById(R.id.fragment_links_youtube_button);
		Button ws = (Button)viewRoot.findViewById(R.id.fragment_links_website_button);
		
		// newArgs takes the title first and the URL second, and the URL is also written into the
		// bundle as the target fragment's ID.
		yt.setOnClickListener(new SimpleActionListener(this, LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.general_youtube), getString(R.string.links_youtube))));
		
		tw.setOnClickListener(new SimpleActionListener(this, LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.general_twitter), getString(R.string.links_twitter))));
		
		fb.setOnClickListener(new SimpleActionListener(this, LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.general_facebook), getString(R.string.links_facebook))));
		
		ig.setOnClickListener(new SimpleActionListener(this, LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.general_instagram), getString(R.string.links_instagram))));
		
		ws.setOnClickListener(new SimpleActionListener(this, LoadUrlWebViewFragment.class, LoadUrlWebViewFragment.newArgs(getString(R.string.general_website), getString(R.string.links_website))));
		
		return viewRoot;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu _menu, MenuInflater _inflater) {
		super.onCreateOptionsMenu(_menu, _inflater);
        
        mMenuInteractionAccess.enableMenu();
        
        // The title is set on the action bar each time the options menu is built, replacing the
        // title the web view screen set from its arguments.
        getActivity().getActionBar().setTitle(R.string.general_social_media);
	}

	
	
}
