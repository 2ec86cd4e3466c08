/*
 * Shortcuts that send a Navigation to the account screens: authentication and premium purchase
 * with no arguments, and account update with arguments built from the optional Facebook user.
 */
package com.evravex.helper;

import com.evravex.fragments.account.AuthenticationFragment;
import com.evravex.fragments.account.BecomePremiumFragment;
import com.evravex.fragments.account.UpdateAccountFragment;
import com.evravex.interfaces.Navigation;
import com.evravex.model.facebook.FbUserInfos;

public class ClassHelper {

    public static void moveToAuthentificationFragment(Navigation _navigation) {
        _navigation.navigate(AuthenticationFragment.class, null);
    }

    public static void moveToBecomePremiumFragment(Navigation _navigation) {
        _navigation.navigate(BecomePremiumFragment.class, null);
    }

    /**
     * _fbUser may be null when the account was not made through Facebook.
     */
    public static void moveToUpdateAccountFragment(Navigation _navigation, FbUserInfos _fbUser) {
        // UpdateAccountFragment.newArgs builds the arguments, receiving _fbUser even when it is
        // null.
        _navigation.navigate(UpdateAccountFragment.class, UpdateAccountFragment.newArgs(_fbUser));
    }
}
