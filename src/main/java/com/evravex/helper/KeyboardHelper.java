/*
 * Hides the soft keyboard for whichever view in the activity has focus, and does nothing when the
 * activity, the input service or the focused view is null.
 */
package com.evravex.helper;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    public static void closeKeyboard(Activity _activity)
    {
        if(_activity != null) {
            InputMethodManager inputManager = (InputMethodManager) _activity.getSystemService(_activity.INPUT_METHOD_SERVICE);
            if(inputManager != null) {
                View v = _activity.getCurrentFocus();
                if (v != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with
                    // SHOW_FORCED.
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }
}
