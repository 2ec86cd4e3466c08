/*
 * fill finds the likes section of a view, namely its layout, the first-likes text, the likes
 * GridView and a clickable area, and keeps them for reuse.
 */
package com.evravex.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evravex.R;

/**
 * ViewHolder design pattern
 * */
public class LikesViewHolder {
	public TextView firstLikestextView; 
	public GridView likesGridView;
	public View likesView, layoutClick;
	
	public void fill(View _v) {
		this.likesView = _v.findViewById(R.id.post_first_likes_layout);
		this.firstLikestextView = (TextView) _v.findViewById(R.id.post_firstlikes_textview);
		this.likesGridView = (GridView) _v.findViewById(R.id.post_likes_gridview);
		this.layoutClick = _v.findViewById(R.id.post_first_likes_imageview_click);
	}
}
