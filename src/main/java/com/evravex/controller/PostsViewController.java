/*
 * Shows a grid of posts (QuoteResponse) through a private adapter, with one
 * SquarePostViewController per cell kept as the cell view's tag. initializeViewHolder attaches the
 * adapter and sets mInitialized; initialize, cleanGrid and clean do nothing before that.
 * initialize detaches the cell controllers, reinstalls the item click that opens PostFragment, and
 * removes posts that the logged-in state marks as deleted. save and restore pass the grid to
 * GridviewPosition for its pause and resume handling, and clean releases the grid.
 */
package com.evravex.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evravex.R;
import com.evravex.adapter.GenericAdapter;
import com.evravex.fragments.post.PostFragment;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.Navigation;
import com.evravex.interfaces.RestoreInterface;
import com.evravex.interfaces.SaveInterface;
import com.evravex.model.coteriesapi.quotes.QuoteResponse;
import com.evravex.model.coteriesapi.quotes.QuotesResponse;
import com.evravex.model.state.LoggedInformations;
import com.evravex.util.view.GridviewPosition;
import com.evravex.view.ExpandableHeightGridView;

import java.util.ArrayList;

public class PostsViewController implements SaveInterface, RestoreInterface {
	public interface PostsViewControllerBaseInterface extends DownloadImageInterface, Navigation, LoggedInformationsAccess {
		
	}
	
	private PostsViewControllerBaseInterface mInterface;
	private final Adapter 					mAdapter;
	private GridviewPosition				mPosition = new GridviewPosition();
	private ExpandableHeightGridView 		gridview;
	private boolean 	mInitialized = false;
	
	public PostsViewController(final Context _ctx, final PostsViewControllerBaseInterface _interface) {
		mInterface = _interface;
		mAdapter = new Adapter(_ctx);
	}

	public void initializeViewHolder( final View _v,final boolean expanded) {
		gridview = (ExpandableHeightGridView) _v.findViewById(R.id.posts_gridview);
		gridview.setAdapter(mAdapter);
		// The expanded flag is passed straight to ExpandableHeightGridView.
		gridview.setExpanded(expanded);
		
		mInitialized = true;
	}
	

	public void initialize() {
		if (mInitialized) {
			cleanGrid();
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					final Bundle args =  PostFragment.newArgs(mAdapter.getItem(position), true);
					mInterface.navigate(PostFragment.class, args);
				}
			});
			LoggedInformations loggedInformations = mInterface.getLoggedInformations();
			int count = mAdapter.getCount();
			// Deleted posts are collected first and removed afterwards, because removing during
			// the index loop would shift items. For example, with items 0 and 1 both deleted,
			// removing 0 moves item 1 to index 0, and it would be skipped.
			ArrayList<QuoteResponse> quotesToRemove = new ArrayList<QuoteResponse>();
			for (int i = 0; i < count; ++i) {
				QuoteResponse item = mAdapter.getItem(i);
				if (loggedInformations.isPostDeleted(item)) {
					quotesToRemove.add(item);
				}
			}
			for(int i = 0, n = quotesToRemove.size(); i < n; ++i) {
				QuoteResponse quoteResponse = quotesToRemove.get(i);
				mAdapter.remove(quoteResponse);
			}
		}
	}
	
	public void setDatas(QuotesResponse data) {
		mAdapter.setDatas(data);
	}
	
	public void clear() {
		mAdapter.clear();
	}

	@Override
	public void restore() {
		// Needs the grid set by initializeViewHolder; restore and save act on the same
		// GridviewPosition instance.
		mPosition.onResume(gridview);
	}

	@Override
	public void save() {
		mPosition.onPause(gridview);
	}

	private class Adapter extends GenericAdapter<QuoteResponse> {
		public Adapter(final Context _context) {
			super(_context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SquarePostViewController vh = null;
			// Standard view recycling. The per-cell controller is stored as the view tag and
			// reused when the view is recycled.
			// A cell whose controller cleanGrid detached gets a fresh one.
			if (convertView == null || convertView.getTag() == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_post, parent, false);
				vh = new SquarePostViewController(getContext(), mInterface);
				vh.initializeViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (SquarePostViewController) convertView.getTag();
			}
			QuoteResponse quote = this.getItem(position);
			vh.initialize(quote);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			QuoteResponse quote = getItem(position);
			// The stable id is the hash code of the post's id, so hasStableIds lets the grid keep
			// the same items matched across data changes.
			return quote.getId().hashCode();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
	
	private void cleanGrid(){
		if (mInitialized) {
			// Clearing each visible child's tag makes getView build and initialize a new
			// controller when that view is reused.
			int size = gridview.getChildCount();
			for(int i = 0; i < size; ++i){
				View v = gridview.getChildAt(i);
				if(v != null){
					SquarePostViewController controller = (SquarePostViewController) v.getTag();
					if (controller != null) {
						v.setTag(null);
					}
				}
			}
			gridview.setOnItemClickListener(null);
		}
	}
	
	public void clean() {
		if (mInitialized) {
			cleanGrid();
			// After this, initializeViewHolder must run again before initialize does anything.
			gridview = null;
			
			mInitialized = false;
		}
	}
}
