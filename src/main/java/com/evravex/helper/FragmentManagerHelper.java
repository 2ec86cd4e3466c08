/*
 * Wraps FragmentManager back-stack pops, sets up loading-dialog fragments and finds them by tag,
 * and builds the arguments for ProfileFragment. The loading-dialog methods share one tag.
 * createLoadingDialog clears any fragment under it, createAndShowLoadingDialog shows the new
 * dialog under it, and getLoadingDialog finds the dialog by it again.
 */
package com.evravex.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.evravex.fragments.LoadingDialogFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.users.UserProfileInfos;
import com.evravex.model.state.LoggedInformations;

public class FragmentManagerHelper {

    /**
     * Pops the top fragmentToRemove entries by finding the entry that many places below the top
     * and popping inclusively up to it. Example: with 5 entries and 2 to remove, the id at index 3
     * is popped inclusive, leaving indices 0 to 2. Asking for more than the stack holds only logs
     * a warning.
     */
    public static void removeNLastsFragment(FragmentManager _fragmentManager, int fragmentToRemove) {
        if(_fragmentManager == null)
            return;

        final int backStackCount = _fragmentManager.getBackStackEntryCount();
        Log.i("FragmentManagerHelper", "Remove frags, stack: "+ backStackCount +" torm: "+fragmentToRemove);
        if(backStackCount >= fragmentToRemove){
            int backStackId = _fragmentManager.getBackStackEntryAt((backStackCount - fragmentToRemove)).getId();
            _fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else {
            Log.w("FragmentManagerHelper", "Removing more than stack: "+ backStackCount +" torm: "+fragmentToRemove);
        }
    }

    /**
     * Pops every entry above the one added under this name, and that entry as well.
     */
    public static void removeToTagFragmentInclusive(FragmentManager _fragmentManager, String fragmentToRemove) {

        _fragmentManager.popBackStack(fragmentToRemove, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * A null name together with the inclusive flag empties the whole back stack.
     */
    public static void removeAllFragments(FragmentManager _fragmentManager) {

        _fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Removes any fragment already under _tag in its own committed transaction, then returns a new
     * LoadingDialogFragment that is not shown yet; the caller must show it, as
     * createAndShowLoadingDialog does.
     */
    public static LoadingDialogFragment createLoadingDialog(FragmentManager _fragmentManager, String _tag, String _text) {

        FragmentTransaction ft = _fragmentManager.beginTransaction();
        Fragment prev = _fragmentManager.findFragmentByTag(_tag);
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }

        LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(_text);

        return loadingDialogFragment;
    }

    public static LoadingDialogFragment createAndShowLoadingDialog(FragmentManager _fragmentManager, String _tag, String _text) {

        LoadingDialogFragment loadingDialogFragment = createLoadingDialog(_fragmentManager, _tag, _text);
        loadingDialogFragment.show(_fragmentManager, _tag);

        return loadingDialogFragment;
    }

    public static LoadingDialogFragment getLoadingDialog(FragmentManager _fragmentManager, String _tag) {

        return (LoadingDialogFragment)_fragmentManager.findFragmentByTag(_tag);
    }

    /**
     * For the logged-in user, the stored profile infos are used. For anyone else, the User model
     * is converted, and that conversion leaves email null and the quotes count at -1. Self is
     * decided by comparing usernames.
     */
    public static Bundle getBundleForProfileFragment(User _user, LoggedInformations _loggedInformations) {
        boolean isUserSelf = _loggedInformations.isSelfLoggedUser(_user.getUsername());
        UserProfileInfos userProfileInfos = null;
        if(isUserSelf) {
            userProfileInfos = _loggedInformations.getUserInfos();
        }
        else {
            userProfileInfos = ModelConversionHelper.fromUser(_user);
        }

        Bundle args = ProfileFragment.newArgs(userProfileInfos, isUserSelf);

        return args;
    }
}
