/*
 * fill looks up the comment ImageButton in a given view and keeps it for reuse.
 */
package com.evravex.view;

import android.view.View;
import android.widget.ImageButton;

import com.evravex.R;

/**
 * ViewHolder design pattern
 * */
public class ActionCommentViewHolder {
	public ImageButton comment; 
	
	public void fill(View _v) {
		this.comment = (ImageButton) _v.findViewById(R.id.action_comment);
	}
}
