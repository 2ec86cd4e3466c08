/*
 * Pages the video list through the host activity. onViewCreated asks once for the first page. The
 * activity answers through notify, which replaces or extends the rows, moves mPage's since to the
 * last video's creation time and ends paging on a short page. loadmore is the hook handed to
 * LoadMoreOnScrollListener: it asks for the next page, or only records the wish while a cached
 * first page awaits its refresh. Paging state lives with the fragment, not the view, so it
 * outlives onDestroyView.
 */
package com.evravex.fragments.video;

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

import com.evravex.R;
import com.evravex.activity.WebviewPlayerActivity;
import com.evravex.adapter.GenericAdapter;
import com.evravex.controller.MusicPlayerViewController;
import com.evravex.controller.VideoViewController;
import com.evravex.fragments.FragmentNavigationMenu;
import com.evravex.fragments.retained.responselistener.BaseRefreshRequestListener;
import com.evravex.helper.DateHelper;
import com.evravex.interfaces.LoginAuthorization;
import com.evravex.listener.LoadMoreOnScrollListener;
import com.evravex.model.indiemuseapi.VideoElement;
import com.evravex.model.indiemuseapi.VideoElements;
import com.evravex.request.indiemuseapi.videos.PaginationParam;
import com.evravex.request.indiemuseapi.videos.ParamsCollection;
import com.evravex.request.indiemuseapi.videos.TokenParam;
import com.evravex.util.view.ListViewPosition;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * IndieMuse video list, VIDEOS_COUNT videos a page, the next page starting before the last video's
 * creation date. Rows carry the premium overlay for a user without premium; a tap plays the video.
 */
public class VideosFragment extends FragmentNavigationMenu implements
		LoginAuthorization, AdapterView.OnItemClickListener, LoadMoreOnScrollListener.LoadMoreInterface,
		MusicPlayerViewController.MusicPlayerViewControllerActionInterface {

	/**
	 * Returned by needBeLogged; false offers the list without a login, and buildParams then leaves
	 * the token unset.
	 */
	private static final boolean NEED_BE_LOGGED = false;

	/**
	 * Sent as the page size and used as the threshold in notify: a page of 12 videos (12 < 20)
	 * ends paging, while a page of exactly 20 keeps it open.
	 */
	private static final int VIDEOS_COUNT = 20;

	/**
	 * Set in onAttach; it runs the video requests and answers the login and premium questions for
	 * buildParams and the rows.
	 */
	private ActivityInterface mActivity;

	private GenericAdapter<VideoElement> mAdapter;
	/**
	 * Built with since -1 and count VIDEOS_COUNT; notify advances since, and isFirstTime decides
	 * whether rows are replaced or appended.
	 */
	private PaginationParam mPage;
	private boolean mHasMoreDataToLoad = true;
	private boolean mHasAskLoadmore = false;
	/**
	 * Starts true, so a scroll before any answer only queues a request; it stays true while notify
	 * receives cached data that is still being refreshed.
	 */
	private boolean mWaitRefreshData = true;
	private boolean mDoRequest = true;

	private ListView mListView;
	private View mProgressbar;
	private ListViewPosition mListViewPosition = new ListViewPosition();

	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		mActivity = (ActivityInterface) _activity;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		mInitializedPlayer = true;
		super.onCreate(_savedInstanceState);
		setHasOptionsMenu(true);

		mPage = new PaginationParam(-1, VIDEOS_COUNT);
		// Created with the fragment rather than the view, so its rows survive onDestroyView and
		// refill a rebuilt list.
		mAdapter = new Adapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		super.onCreateView(_inflater, _container, _savedInstanceState);

		mMenuInteractionAccess.enableMenu();

		View viewRoot = _inflater.inflate(R.layout.fragment_videos, _container, false);

		mListView = (ListView) viewRoot.findViewById(R.id.videos_list_view);
		mListView.setOnScrollListener(new LoadMoreOnScrollListener(5, this, true));

		View footer = _inflater.inflate(R.layout.footer_loadingmore_listview, null, false);
		mProgressbar = footer.findViewById(R.id.progressBar);
		// Added before setAdapter, which older Android versions require for footers; isSelectable
		// false keeps footer taps from reaching onItemClick, whose position must index the
		// adapter.
		mListView.addFooterView(footer, null, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mProgressbar.setVisibility(View.GONE);

		return viewRoot;
	}

	@Override
	public void onViewCreated(View _view, Bundle _savedInstanceState) {
		super.onViewCreated(_view, _savedInstanceState);
		// A rebuilt view keeps the adapter's rows; only the first one asks for the first page.
		if (mDoRequest) {
			mDoRequest = false;
			mProgressbar.setVisibility(View.VISIBLE);
			mActivity.getVideos(this, buildParams(), true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu _menu, MenuInflater _inflater) {
		super.onCreateOptionsMenu(_menu, _inflater);
		mMenuInteractionAccess.enableMenu();
		getActivity().getActionBar().setTitle(R.string.dashboard_bar1_title);
	}

	@Override
	public void onResume() {
		super.onResume();
		mListViewPosition.onResume(mListView);
	}

	@Override
	public void onPause() {
		super.onPause();
		mListViewPosition.onPause(mListView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mListView.setOnScrollListener(null);
		mListView.setOnItemClickListener(null);
		// Released so the destroyed view is not held; a late notify or loadmore then sees null and
		// skips its view work.
		mListView = null;
		mProgressbar = null;
	}

	/**
	 * The query string GetVideosRequest appends raw to "videos": the token when logged in, since
	 * and count, with their values filled in and encoded.
	 */
	private String buildParams() {
		TokenParam token = new TokenParam();
		if (mActivity.getLoggedInformations().isUserLogged()) {
			token.setToken(mActivity.getLoggedInformations().getUserToken());
		}
		ParamsCollection params = new ParamsCollection(token, mPage);

		// paramsFormatter returns a template with {key} placeholders, and each non-null value
		// replaces its placeholder URL-encoded, so the value "a b" under key k turns {k} into a+b.
		String query = params.paramsFormatter();
		for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
			if (entry.getValue() != null) {
				try {
					query = query.replace("{" + entry.getKey() + "}", URLEncoder.encode(entry.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this is not expected; the error
					// is rethrown unchecked.
					throw new IllegalStateException(e);
				}
			}
		}
		return query.length() > 0 ? "?" + query : query;
	}

	public void notify(VideoElements _datas, BaseRefreshRequestListener.RequestStatus _status) {
		// Rows are kept while the view is gone, on the back stack, for the next view.
		if (isActivityDetached()) {
			return;
		}

		// A cached first page shown while its refresh is pending leaves paging on hold.
		if (_status.isFromCache && _status.isRefreshing) {
			mWaitRefreshData = true;
			// Cached rows replace the list, but since and mHasMoreDataToLoad stay as they were, so
			// the fresh answer still counts as the first page; the progress bar stays up.
			mAdapter.setDatas(_datas);
		} else {
			if (mProgressbar != null) {
				mProgressbar.setVisibility(View.GONE);
			}
			mWaitRefreshData = false;

			// While mPage.isFirstTime() holds, the answer replaces the rows, including a fresh
			// answer that follows cached ones; otherwise it appends.
			if (mPage.isFirstTime()) {
				mAdapter.setDatas(_datas);
			} else {
				mAdapter.addAll(_datas);
			}

			if (_datas.size() > 0) {
				// The next request starts at the last video's creation time, converted by
				// DateHelper from its string form; an empty page leaves since unchanged.
				mPage.setSince(DateHelper.getTimeStampFromTzFormat(_datas.get(_datas.size() - 1).getCreated()));
			}

			// A short page is the last one.
			if (_datas.size() < VIDEOS_COUNT) {
				mHasMoreDataToLoad = false;
			}

			// Replays a loadmore queued while waiting, unless this page ended paging.
			if (mHasMoreDataToLoad && mHasAskLoadmore) {
				mHasAskLoadmore = false;
				loadmore();
			}
		}
	}

	@Override
	public void loadmore() {
		if (mHasMoreDataToLoad && mListView != null) {
			// While cached rows wait for their refresh, the request is only remembered.
			if (mWaitRefreshData) {
				mHasAskLoadmore = true;
			} else {
				mProgressbar.setVisibility(View.VISIBLE);
				mActivity.getVideos(this, buildParams(), false);
			}
		}
	}

	@Override
	public boolean hasMoreDataToLoad() {
		return mHasMoreDataToLoad;
	}

	@Override
	public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
		WebviewPlayerActivity.startActivity(getActivity(), mAdapter.getItem(_position).getUrl());
	}

	@Override
	public boolean needBeLogged() {
		return NEED_BE_LOGGED;
	}

	private class Adapter extends GenericAdapter<VideoElement> {

		public Adapter(Context _context) {
			super(_context);
		}

		@Override
		public View getView(int _position, View _convertView, ViewGroup _parent) {
			VideoViewController controller;
			if (_convertView == null) {
				_convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_video, _parent, false);
				controller = new VideoViewController(mActivity);
				controller.initializeViewHolder(_convertView);
				_convertView.setTag(controller);
			} else {
				controller = (VideoViewController) _convertView.getTag();
			}
			// Every bind resets the video and the premium flag, since a recycled row still holds
			// the previous video's state.
			controller.setVideo(getItem(_position));
			controller.setIsPremium(mActivity.getLoggedInformations().isPremium());
			controller.initialize();
			return _convertView;
		}
	}

	public static interface ActivityInterface extends VideoViewController.VideoViewControllerActionInterface {
		/**
		 * _params is the query string for DatasManagementFragment.getIndiemuseVideos. Its cache
		 * key is the same for every page, so only the first page may use the cache.
		 */
		public void getVideos(VideosFragment _fragment, String _params, boolean _isFirstPage);
	}
}
