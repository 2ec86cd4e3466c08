/*
 * Logged-in screen for finding users by name and for sharing an invitation. The host activity must
 * implement ActivityInterface: it sends each search request, then answers through notify with the
 * same query. The state holder compares that query with the last one and drops stale answers, and
 * it shows the loading or empty state. The user controller holds the rows, saving and restoring
 * them across pause and resume. onDestroyView drops the view references while the search state
 * lives on.
 */
package com.evravex.fragments.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evravex.R;
import com.evravex.controller.UsersViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.popular.SearchStateViewHolder;
import com.evravex.helper.KeyboardHelper;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.model.coteriesapi.users.Users;

/**
 * Opened from the own profile: finds users by name, whose rows open their profiles, and invites
 * friends through the share intent.
 */
public class InviteFriendsFragment extends FragmentNavigationMenu implements LoginAuthorization {

	/**
	 * Read by needBeLogged.
	 */
	private static final boolean NEED_BE_LOGGED = true;

	/**
	 * Set in onAttach; the cast fails if the activity does not implement ActivityInterface.
	 */
	private ActivityInterface mActivity;

	private UsersViewController mUserViewController;
	private SearchStateViewHolder mState = new SearchStateViewHolder();

	private EditText mSearchEditText;

	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		mActivity = (ActivityInterface) _activity;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setHasOptionsMenu(true);

		// The search answers in one page, so there is nothing to load on scroll.
		mUserViewController = new UsersViewController(mActivity, null);
		// One search fills the list, so no further page is loaded on scroll.
		mUserViewController.setHasMoreDataToLoad(false);
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);
		// Applied as soon as the view is built, before the options menu callback runs.
		mMenuInteractionAccess.disableMenu();

		View viewRoot = _inflater.inflate(R.layout.fragment_invite_friends, _container, false);
		mUserViewController.initializeViewHolder(viewRoot);
		mUserViewController.initialize();
		mState.initializeViewHolder(viewRoot);

		mSearchEditText = (EditText) viewRoot.findViewById(R.id.invite_friends_search_edittext);
		// The keyboard's search action runs the same search as the button.
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView _v, int _actionId, KeyEvent _event) {
				if (_actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		viewRoot.findViewById(R.id.invite_friends_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				search();
			}
		});
		viewRoot.findViewById(R.id.invite_friends_invite_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				invite();
			}
		});

		return viewRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		mUserViewController.restore();
	}

	@Override
	public void onPause() {
		super.onPause();
		mUserViewController.save();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUserViewController.cleanView();
		mState.clean();
		// Released with the view; search only runs from listeners on the live view.
		mSearchEditText = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu _menu, MenuInflater _inflater) {
		// Clears whatever items the menu already held before setting this screen's title.
		_menu.clear();
		// Repeated here because the options menu can be rebuilt after onCreateView.
		mMenuInteractionAccess.disableMenu();
		getActivity().getActionBar().setTitle(R.string.profile_find_and_invite_friends);
	}

	private void search() {
		// Surrounding spaces are removed, so "  cats " becomes "cats"; a blank query sends
		// nothing.
		String query = mSearchEditText.getText().toString().trim();
		if (query.length() > 0) {
			KeyboardHelper.closeKeyboard(getActivity());
			mUserViewController.clear();
			// Recorded before the request goes out so that notify can match its answer.
			mState.search(query);
			// The activity answers later through notify(Users, query).
			mActivity.searchUsers(this, query);
		}
	}

	private void invite() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends_share_text,
				getString(R.string.app_name), mActivity.getLoggedInformations().getUserInfos().getUsername()));
		startActivity(Intent.createChooser(intent, getString(R.string.invite_friends_invite)));
	}

	/**
	 * Called by the activity with the query it searched for; a result for any other query is
	 * ignored.
	 */
	public void notify(Users _datas, String _query) {
		// An answer to an older query is dropped.
		if (!isActivityDetached() && mState.isLastQuery(_query)) {
			mUserViewController.setUsers(_datas);
			// An empty list shows the empty text.
			mState.showResults(_datas.size());
		}
	}

	@Override
	public boolean needBeLogged() {
		return NEED_BE_LOGGED;
	}

	/**
	 * Contract the host activity must fulfil: run a user search and call back the fragment that
	 * asked.
	 */
	public static interface ActivityInterface extends UsersViewController.UsersViewControllerBaseActionInterface {
		public void searchUsers(InviteFriendsFragment _fragment, String _query);
	}
}
