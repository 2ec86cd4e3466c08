/*
 * Takes the activity as Navigation on attach and forwards navigate calls to it. It also applies a
 * page-slide animation to fragment transactions and chooses the target container by whether the
 * shared player is open.
 */
package com.evravex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evravex.R;
import com.evravex.helper.AnimationHelper;
import com.evravex.interfaces.FragmentAnimationInterface;
import com.evravex.interfaces.Navigation;
import com.evravex.interfaces.TypeViewInterface;
import com.evravex.singleton.Singleton;

/**
 * Base fragment that forwards navigation to the hosting activity.
 */
public abstract class FragmentNavigation extends FragmentBase implements Navigation, FragmentAnimationInterface, TypeViewInterface {

    protected Navigation mNavigation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrown with a message naming the activity, so a host without Navigation fails at
            // attach time.
            mNavigation = (Navigation) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Navigation");
        }
    }

    @Override
    public void navigate(Class<?> _fragment, Bundle _args) {
        mNavigation.navigate(_fragment, _args);
    }

    @Override
    public void setUpAnimation(FragmentTransaction _ft) {
        AnimationHelper.setPageSlide(_ft);
    }

    @Override
    public int typeView() {
        // For example, with the player open fragments go into container2; otherwise they go into
        // container.
        return Singleton.getInstance().isPlayerOpen() ? R.id.container2 : R.id.container;
    }

}
