package com.evravex.helper;

import android.support.v4.app.FragmentTransaction;

import com.evravex.R;

/**
 * Custom animations for fragment transactions, in the order enter, exit, pop enter, pop exit.
 */
public class AnimationHelper {

    /**
     * The new page comes in from the right; going back slides it out to the right.
     */
    public static void setPageSlide(FragmentTransaction _ft) {
        _ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The new layer comes up from the bottom over the page, which stays; going back drops it.
     */
    public static void setFromBot(FragmentTransaction _ft) {
        _ft.setCustomAnimations(R.anim.from_bottom_in, R.anim.stay,
                R.anim.stay, R.anim.to_bottom_out);
    }

    /**
     * The top layer drops to the bottom.
     */
    public static void closeLastFromBot(FragmentTransaction _ft) {
        _ft.setCustomAnimations(R.anim.stay, R.anim.to_bottom_out,
                R.anim.stay, R.anim.to_bottom_out);
    }
}
