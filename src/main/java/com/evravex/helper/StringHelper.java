/*
 * Builds display strings from string resources: follow and feed titles that depend on whether the
 * user is viewing their own page, compact counts, and URL query templates.
 */
package com.evravex.helper;

import android.content.res.Resources;

import com.evravex.R;

import java.util.HashMap;
import java.util.Set;

public class StringHelper {

	public static String getUserFollowedByTitle(Resources _res, String _username, boolean _isSelf){
		return (_isSelf? _res.getString(R.string.users_self_follewed_by_title) : getUserActionString(_res, _username, R.string.users_user_followed_title, R.string.users_user_s_followed_title));
	}

	public static String getUserFollowingTitle(Resources _res, String _username, boolean _isSelf){
		return (_isSelf? _res.getString(R.string.users_self_follow_title) : getUserActionString(_res, _username, R.string.users_user_following_title, R.string.users_user_s_following_title));
	}
	
	/**
	 * Picks the format by whether the name ends in "s", ignoring case. For "James" it uses _resId,
	 * and for "Anna" it uses _resIdWithS. A null username throws NullPointerException.
	 */
	private static String getUserActionString(Resources _res, String _username, int _resId, int _resIdWithS){
		return (_username.toLowerCase().endsWith("s")? _res.getString(_resId, _username) : _res.getString(_resIdWithS, _username));
	}

	public static String getUserFeedTitle(Resources _res, String _username, boolean _isSelfFeed){
		return  (_isSelfFeed? _res.getString(R.string.dashboard_bar2_title) : _res.getString(R.string.feed_user_feed_title, _username));
	}
	
	/**
	 * Integer division decides the form: 1500 gives thousands 1 and the thousands resource, while
	 * 999 prints "999". Negative inputs always print plain, since -1500/1000 is -1.
	 */
	public static String getNumberFormat(Resources _res, int _number){
		int thousands = _number/1000;
		
		return ((thousands > 0)? _res.getString(R.string.general_thousands_unit, thousands) : String.format("%d", _number));
	}

	/**
	 * Appends only a placeholder per key, "&key={key}", and ignores the map values. A key "page"
	 * turns "u?a=1" into "u?a=1&page={page}". Keys follow HashMap iteration order.
	 */
	public static String addOptionsParamstoUrl(HashMap<String, String> _params, String _url){
		Set<String> keys = _params.keySet();
				
		for (String key : keys){
			_url += String.format("&%s={%s}", key, key);
		}
		
		return _url;
	}
}
