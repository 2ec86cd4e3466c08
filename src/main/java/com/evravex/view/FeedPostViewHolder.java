/*
 * fill looks up a feed post's views by id, namely the author and origin user names, the date, the
 * picture, the heart image and the origin layout, and keeps them for reuse. The casts assume the
 * layout's views have these types.
 */
package com.evravex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.R;

/**
 * ViewHolder design pattern
 * */
public class FeedPostViewHolder {
	public ImageView image, heart; 
	public UsernameTextView username, originUserTextView;
	public TextView date;
	public View originLayout;
	
	public void fill(View _v) {
		this.username = (UsernameTextView) _v.findViewById(R.id.post_username_textview);
		this.date = (TextView) _v.findViewById(R.id.post_date_textview);
		this.image = (ImageView) _v.findViewById(R.id.post_picture);
		this.originUserTextView = (UsernameTextView) _v.findViewById(R.id.post_origin_user_textview);
		this.originLayout = _v.findViewById(R.id.post_origin_layout);
		this.heart = (ImageView) _v.findViewById(R.id.heart);
	}
}
