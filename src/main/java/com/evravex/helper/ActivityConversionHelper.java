/*
 * Casts an activity to one of the app's access interfaces, turning a failed cast into a
 * ClassCastException whose message names the activity and the interface it lacks.
 */
package com.evravex.helper;

import android.app.Activity;

import com.evravex.interfaces.LoggedInformationsAccess;
import com.evravex.interfaces.MenuInteractionAccess;

public class ActivityConversionHelper {

    public static MenuInteractionAccess castMenuInteractionAccess(Activity _activity) {
        try {
            // A null _activity casts to null without throwing, so null is returned.
            return (MenuInteractionAccess) _activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(_activity.toString()
                    + " must implement MenuInteractionAccess");
        }
    }

    public static LoggedInformationsAccess castLoggedInformationsAccess(Activity _activity) {
        try {
            return (LoggedInformationsAccess) _activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(_activity.toString()
                    + " must implement LoggedInformationsAccess");
        }
    }
}
