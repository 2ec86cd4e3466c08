/*
 * Runs a callback on the row view of an adapter position, but only when that row is on screen.
 */
package com.evravex.helper;

import android.view.View;
import android.widget.ListView;

public class ListViewHelper {
    public static void doActionInVisibleView(ListView _listview, int _position, OnVisibleActionInterface _interface) {

        if(_position >= 0)
        {
            final int visiblePosition = _listview.getFirstVisiblePosition();
            // ListView children are only the visible rows, so the position is shifted by the first
            // visible one; position 12 with first visible 10 is child 2, and an off-screen index
            // gives null.
            View v = _listview.getChildAt(_position - visiblePosition);
            if (v != null) {
                _interface.action(v);
            }
        }
    }

    public interface OnVisibleActionInterface {
        void action(View v);
    }
}
