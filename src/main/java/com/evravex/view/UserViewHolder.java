/*
 * Caches the username view of a list row, so the lookup happens in fill rather than on every bind.
 */
package com.evravex.view;

import android.view.View;

import com.evravex.R;

public class UserViewHolder {

	public UsernameTextView username;

	public UserViewHolder() {}

	public UserViewHolder(View _v) {
		fill(_v);
	}

	public void fill(View _v) {
		username = (UsernameTextView) _v.findViewById(R.id.item_user_username_textview);
	}
}
