/*
 * Hosts two tabs, posts and fans, each backed by a pair of child fragments: a popular list and a
 * search result list. changeContent keeps only one of the four visible, chosen from the current
 * tab and whether the search action view is expanded. Submitting a query in the action bar
 * SearchView asks the activity for matching fans and posts. The answers come back through the two
 * notify overloads, which forward them and write result counts into the tab titles. The four
 * fragments are added once, reattached when the view is recreated, and removed in onDestroy.
 */
package com.evravex.fragments.popular;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.helper.ClassHelper;
import com.evravex.helper.KeyboardHelper;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.model.coteriesapi.users.Users;

public class PopularFragment extends FragmentNavigationMenu implements
		LoginAuthorization,
		MusicPlayerViewController.MusicPlayerViewControllerActionInterface {

	private static final boolean NEED_BE_LOGGED = false;

	private PopularPostsFragment mPopPosts;
	private PopularFansFragment mPopFans;
	private SearchPostsFragment mSearchPosts;
	private SearchUsersFragment mSearchUsers;

	private static final String TAB_POSTS_TAG = "poststab";
	private static final String TAB_FANS_TAG = "fanstab";

	/**
	 * True while the search action view is expanded; changeContent reads it to choose search or
	 * popular fragments, and onCreateOptionsMenu reads it to re-expand the search when the menu is
	 * rebuilt.
	 */
	private boolean mSearchShowed = false;
	private FragmentTabHost mTabHost;
	private TabHost.TabSpec mPosts, mUsers;

	/**
	 * Set once the four fragments are in the fragment manager, so a recreated view reattaches them
	 * instead of adding duplicates; cleared in onDestroy.
	 */
	private boolean mFragAdded = false;

	private String mLastQuery = "";

	/**
	 * Copied to tmp in onCreateView before the tabs are built, and changeContent(tmp) reapplies
	 * its visibility once the fragments are committed.
	 */
	private String mCurrentTabId = TAB_POSTS_TAG;

	/**
	 * When false, the next expand skips taking focus and toggling the keyboard, then sets the flag
	 * back to true; only a re-expansion from onCreateOptionsMenu sets it false.
	 */
	private boolean mSetFocus = true;

	/**
	 * -1 means no count is known, so the tab title gets no number; any other value, for example 3,
	 * adds the suffix " (3)".
	 */
	private int mSearchQuotesSize = -1;
	private int mSearchFansSize = -1;

	private ActivityInterface mActivity;

	public static PopularFragment newInstance() {
		return new PopularFragment();
	}

	public static interface ActivityInterface extends LoggedInformationsAccess {
		public void getSearchPosts(PopularFragment frag, String _searchQuery);

		public void getSearchFans(PopularFragment frag, String _seachQuery);
	};

	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		mActivity = (ActivityInterface) _activity;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		// Assigned before super.onCreate so the inherited flag is already in place when the
		// superclass code runs.
		mInitializedPlayer = true;
		super.onCreate(_savedInstanceState);

		setHasOptionsMenu(true);

		// The children are created once per instance, not once per view, so they outlive view
		// recreation; later code only shows, hides, detaches or attaches them.
		mPopPosts = PopularPostsFragment.newInstance();
		mPopFans = PopularFansFragment.newInstance();
		mSearchPosts = SearchPostsFragment.newInstance();
		mSearchUsers = SearchUsersFragment.newInstance();

		mCurrentTabId = TAB_POSTS_TAG;
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
			Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);

		View viewRoot = _inflater.inflate(
				R.layout.fragment_popular_tabs_container, _container, false);

		mMenuInteractionAccess.enableMenu();

		mTabHost = (FragmentTabHost) viewRoot
				.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.realtabcontent);

		// Tab for posts
		mPosts = mTabHost.newTabSpec(TAB_POSTS_TAG).setIndicator(
				getString(R.string.popular_posts_tab_title));

		mUsers = mTabHost.newTabSpec(TAB_FANS_TAG).setIndicator(
				getString(R.string.popular_fans_tab_title));
		
		String tmp = mCurrentTabId;
		
		// Both tabs load only a DummyBaseContainerFragment placeholder; the visible content is the
		// four fragments added to the same realtabcontent container and toggled by changeContent.
		mTabHost.addTab(mPosts, DummyBaseContainerFragment.class, null);
		mTabHost.addTab(mUsers, DummyBaseContainerFragment.class, null);

		// Child 0 is the posts tab and child 1 the fans tab, in the order added; the title update
		// methods depend on this order.
		mTabHost.getTabWidget().getChildAt(0)
				.setBackgroundResource(R.drawable.tab_indicator_ab_example);
		mTabHost.getTabWidget().getChildAt(1)
				.setBackgroundResource(R.drawable.tab_indicator_ab_example);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String _tabId) {
				changeContent(_tabId);
			}
		});

		// This is the parent fragment manager, not the child manager given to the tab host;
		// changeContent and onDestroy use the same manager, so all three must stay aligned.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (!mFragAdded) {
			mFragAdded = true;
			ft.add(R.id.realtabcontent, mPopPosts, "1");
			ft.add(R.id.realtabcontent, mPopFans, "2");
			ft.add(R.id.realtabcontent, mSearchPosts, "3");
			ft.add(R.id.realtabcontent, mSearchUsers, "4");

		} else {
			// On a recreated view the fragments already sit in the manager; detaching and
			// attaching each one in a single transaction makes it build its view again.
			ft.detach(mSearchPosts);
			ft.attach(mSearchPosts);
			ft.detach(mPopPosts);
			ft.attach(mPopPosts);
			ft.detach(mSearchUsers);
			ft.attach(mSearchUsers);
			ft.detach(mPopFans);
			ft.attach(mPopFans);
			

		}

		ft.commit();
		// Queued after the add or attach transaction so the visibility for the saved tab applies
		// to fragments that are already in place.
		changeContent(tmp);
		
		return viewRoot;
	}

	/**
	 * Example: on the fans tab with search expanded, mSearchUsers is shown and the other three are
	 * hidden; on the posts tab with search collapsed, only mPopPosts stays visible.
	 */
	private void changeContent(String _tabId) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		mCurrentTabId = _tabId;
		if (_tabId.equals(TAB_POSTS_TAG)) {
			if (mSearchShowed) {
				ft.hide(mPopPosts);
				ft.show(mSearchPosts);
			} else {
				ft.show(mPopPosts);
				ft.hide(mSearchPosts);
			}
			ft.hide(mPopFans);
			ft.hide(mSearchUsers);
		} else {
			if (mSearchShowed) {
				ft.hide(mPopFans);
				ft.show(mSearchUsers);
			} else {
				ft.show(mPopFans);
				ft.hide(mSearchUsers);
			}
			ft.hide(mPopPosts);
			ft.hide(mSearchPosts);
		}

		ft.commit();
	}

	@Override
	public void onCreateOptionsMenu(Menu _menu, MenuInflater _inflater) {
		super.onCreateOptionsMenu(_menu, _inflater);
		mMenuInteractionAccess.enableMenu();
		getActivity().getActionBar().setTitle(R.string.dashboard_bar4_title);
		_inflater.inflate(R.menu.popular, _menu);

		final MenuItem searchItem = _menu.findItem(R.id.action_search);

		final SearchView searchView = (SearchView) searchItem.getActionView();
		// Iconified by default, no submit button
		searchView.setIconifiedByDefault(true);
		searchView.setSubmitButtonEnabled(false);
		searchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View _v, MotionEvent _event) {

				searchView.requestFocusFromTouch();
				searchView.requestFocus();

				return true;
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				mLastQuery = query;

				// Without a logged-in user the query is still kept in mLastQuery, but no request
				// is sent and navigation goes to authentication.
				if (mActivity.getLoggedInformations().isUserLogged()) {
					KeyboardHelper.closeKeyboard(getActivity());

					mSearchPosts.search(query);
					mSearchUsers.search(query);
					// The counts return to -1 before the requests go out, so the titles lose their
					// old numbers until new answers arrive.
					mSearchQuotesSize = -1;
					mSearchFansSize = -1;
					updateTabTitleSearchFans();
					updateTabTitleSearchQuotes();

					mActivity.getSearchFans(PopularFragment.this, query);
					mActivity.getSearchPosts(PopularFragment.this, query);
				} else {
					ClassHelper.moveToAuthentificationFragment(mNavigation);
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				mMenuInteractionAccess.disableMenu();
				mSearchShowed = true;
				searchView.setQuery(mLastQuery, false);

				// With no query submitted yet, both search lists are reset before they are shown.
				if (mLastQuery.length() == 0) {
					mSearchPosts.reset();
					mSearchUsers.reset();
				}
				changeContent(mCurrentTabId);

				updateTabTitleSearchFans();
				updateTabTitleSearchQuotes();

				// A normal expand takes focus and toggles the keyboard; a re-expansion from a
				// rebuilt menu skips this once.
				if (mSetFocus) {
					searchView.setIconified(false);
					searchView.requestFocus();
					searchView.requestFocusFromTouch();
					searchView.setQuery(mLastQuery, false);

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					mSetFocus = true;
				}

				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				mMenuInteractionAccess.enableMenu();
				mSearchShowed = false;
				mSetFocus = true;
				searchView.setIconified(true);

				// Collapsing puts back the plain tab titles without counts; the stored counts stay
				// and return on the next expand.
				LinearLayout tab = (LinearLayout) mTabHost.getTabWidget()
						.getChildAt(0);
				TextView tabTitle = (TextView) tab.getChildAt(1); // 1 - is index
																				// of title label
				tabTitle.setText(R.string.popular_posts_tab_title);

				tab = (LinearLayout) mTabHost.getTabWidget().getChildAt(1);
				tabTitle = (TextView) tab.getChildAt(1); // 1 - is index
				// of title label
				tabTitle.setText(R.string.popular_fans_tab_title);

				changeContent(mCurrentTabId);
				return true;
			}

		});

		// When the menu is rebuilt while search was open, the search is expanded again with
		// mSetFocus false, so the expand listener leaves focus and keyboard alone.
		if (mSearchShowed) {
			mSetFocus = false;
			searchItem.expandActionView();
			searchView.setQuery(mLastQuery, false);
			searchView.setIconified(false);
		}

	}

	public void notify(Users _datas, String _query) {
		// A response whose query differs from mLastQuery is dropped, so a slower older search
		// cannot overwrite newer results. The count shows in the title only while search is open.
		if (!isActivityDetached() && mSearchUsers != null
				&& mLastQuery.equals(_query)) {
			mSearchUsers.notify(_datas, _query);
			// The count is stored even while search is closed, so the next expand shows it in the
			// title.
			mSearchFansSize = _datas.size();
			if (mSearchShowed) {
				updateTabTitleSearchFans();
			}
		}
	}

	private void updateTabTitleSearchFans() {
		String number = "";
		// Example: 5 results give the fans search title followed by " (5)"; a count of -1 leaves
		// the bare title.
		if (mSearchFansSize != -1) {
			number = " (" + mSearchFansSize + ")";
		}

		LinearLayout tab = (LinearLayout) mTabHost.getTabWidget().getChildAt(1);
		TextView tabTitle = (TextView) tab.getChildAt(1); // 1 - is index of
															// title label
		tabTitle.setText(getString(R.string.popular_search_fans_tab_title)
				+ number);
	}

	public void notify(QuotesResponse _datas, String _query) {
		// The same query filter as the Users overload, applied to post results and the posts tab
		// title.
		if (!isActivityDetached() && mSearchPosts != null
				&& mLastQuery.equals(_query)) {
			mSearchPosts.notify(_datas, _query);
			mSearchQuotesSize = _datas.size();
			if (mSearchShowed) {
				updateTabTitleSearchQuotes();
			}
		}
	}

	private void updateTabTitleSearchQuotes() {
		String number = "";

		if (mSearchQuotesSize != -1) {
			number = " (" + mSearchQuotesSize + ")";
		}

		LinearLayout tab = (LinearLayout) mTabHost.getTabWidget().getChildAt(0);
		TextView tabTitle = (TextView) tab.getChildAt(1); // 1 - is index of
															// title label
		tabTitle.setText(getString(R.string.popular_search_posts_tab_title)
				+ number);
	}

	@Override
	public boolean needBeLogged() {
		return NEED_BE_LOGGED;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes the four fragments from the parent manager so they do not outlive this fragment;
		// commitAllowingStateLoss avoids the exception plain commit throws once state has been
		// saved.
		if (!isActivityDetached() && mFragAdded) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			ft.detach(mPopPosts);
			ft.detach(mPopFans);
			ft.detach(mSearchPosts);
			ft.detach(mSearchUsers);
			ft.remove(mPopPosts);
			ft.remove(mPopFans);
			ft.remove(mSearchPosts);
			ft.remove(mSearchUsers);

			ft.commitAllowingStateLoss();
			
			// The null fields make both notify overloads ignore answers that arrive late.
			mPopPosts = null;
			mPopFans = null;
			mSearchPosts = null;
			mSearchUsers = null;
			
			mFragAdded = false;
		}
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
