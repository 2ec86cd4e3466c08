/*
 * fill finds the first-comment layout and its two TextViews, one for the text and one for the
 * infos, in a given view and stores them so they can be reused without further lookups.
 */
package com.evravex.view;

import android.view.View;
import android.widget.TextView;

import com.evravex.R;

/**
 * ViewHolder design pattern
 * */
public class FirstCommentViewHolder {
	public TextView firstCommentTextView, firstCommentInfosTextView; 
	public View firstCommentView;

	public void fill(View _v) {
		this.firstCommentView = _v.findViewById(R.id.post_first_comment_layout);
		this.firstCommentInfosTextView = (TextView) _v.findViewById(R.id.post_first_comment_infos_textview);
		this.firstCommentTextView = (TextView) _v.findViewById(R.id.post_first_comment_textview);
	}
}
