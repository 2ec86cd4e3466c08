/*
 * fill looks up the share ImageButton in a given view and keeps it for reuse.
 */
package com.evravex.view;

import android.view.View;
import android.widget.ImageButton;

import com.evravex.R;

/**
 * ViewHolder design pattern
 * */
public class ActionShareViewHolder {
	public ImageButton share; 
	
	public void fill(View _v) {
		this.share = (ImageButton) _v.findViewById(R.id.action_share);
	}
}
