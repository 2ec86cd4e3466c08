/*
 * Wraps one private SharedPreferences file with plain string access and typed getters and setters
 * for a login token, a display name and a first-use flag. Every write uses apply(), which updates
 * the in-memory values at once and writes to disk in the background. The token is stored
 * Base64-encoded and decoded on read.
 */
package com.evravex.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evravex.util.Base64;
import com.evravex.util.Base64DecoderException;

public class PreferencesHelper {

	private static final String DEFAULT_FILE = "default_file";
	private static final String LOGGED_TOKEN_KEY = "logged_token";
    private static final String FACEBOOK_NAME_KEY = "facebook_name";
    private static final String HAS_SHOW_FIRST_USE_KEY = "has_show_first_use_name";

	public static SharedPreferences getDefaultSharedPreferences(Context _context){
		return _context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public static String getString(SharedPreferences _pref, String _key){
		return _pref.getString(_key, null);
	}
	
	public static void putString(SharedPreferences mPreferences, String _key, String _Value){
		mPreferences
				.edit()
				.putString(_key, _Value)
				.apply();
	}
	
	public static void removeString(SharedPreferences mPreferences, String _key){
		mPreferences
				.edit()
				.remove(_key)
				.apply();
	}

	/**
	 * Returns null both when no token is stored and when the stored value fails to decode, so
	 * callers treat a corrupt value the same as no token.
	 */
	public static String getLastToken(SharedPreferences _pref){
		String result = _pref.getString(LOGGED_TOKEN_KEY, null);

		try {
			if (result != null)
				result = new String(Base64.decode(result));

		} catch (Base64DecoderException e) {
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Encodes with getBytes() and decodes with new String(), both using the platform default
	 * charset, so the round trip matches on one device. A null token throws NullPointerException.
	 */
	public static void putLastToken(SharedPreferences mPreferences, String token){
		mPreferences
				.edit()
				.putString(LOGGED_TOKEN_KEY, Base64.encode(token.getBytes()))
				.apply();
	}
	
	public static void removeLastToken(SharedPreferences mPreferences){
		mPreferences
				.edit()
				.remove(LOGGED_TOKEN_KEY)
				.apply();
	}

    public static void putFacebookName(SharedPreferences _preferences, String _name){
        _preferences.edit()
                .putString(FACEBOOK_NAME_KEY, _name)
                .apply();
    }

    public static String getFacebookName(SharedPreferences preferences) {
        return preferences.getString(FACEBOOK_NAME_KEY,null);
    }

    /**
     * Reads false until putHasShowedFirstUse has stored a value.
     */
    public static boolean getHasShowedFirstUse(SharedPreferences _preferences){
        return _preferences.getBoolean(HAS_SHOW_FIRST_USE_KEY, false);
    }

    public static void putHasShowedFirstUse(SharedPreferences _preferences, boolean _hasShow){
        _preferences.edit()
                .putBoolean(HAS_SHOW_FIRST_USE_KEY, _hasShow)
                .apply();
    }

}
