package com.evravex.helper;

import android.os.Bundle;

/**
 * Navigation data carried in a fragment's arguments and read back by the activity's navigate:
 * the ID tells two instances of one screen class apart, the TAG names the back stack entry, and
 * the block-animation flag skips the fragment's own transition.
 */
public class BundleHelper {

    private static final String FRAGMENT_ID = "bundle_fragment_id";
    private static final String FRAGMENT_TAG = "bundle_fragment_tag";
    private static final String FRAGMENT_BLOCK_ANIMATION = "bundle_fragment_block_animation";

    public static void addFragmentID(Bundle _args, String _id) {
        _args.putString(FRAGMENT_ID, _id);
    }

    public static void addFragmentTAG(Bundle _args, String _tag) {
        _args.putString(FRAGMENT_TAG, _tag);
    }

    public static void addFragmentBlockAnimation(Bundle _args, boolean _block) {
        _args.putBoolean(FRAGMENT_BLOCK_ANIMATION, _block);
    }

    /**
     * Null for null arguments or when no ID was written.
     */
    public static String getFragmentID(Bundle _args) {
        return _args == null ? null : _args.getString(FRAGMENT_ID);
    }

    public static String getFragmentTAG(Bundle _args) {
        return _args == null ? null : _args.getString(FRAGMENT_TAG);
    }

    public static boolean isFragmentBlockAnimation(Bundle _args) {
        return _args != null && _args.getBoolean(FRAGMENT_BLOCK_ANIMATION, false);
    }
}
