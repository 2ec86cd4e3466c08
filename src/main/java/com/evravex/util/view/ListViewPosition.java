/*
 * Saves a ListView's first visible row and its pixel offset on pause, then restores both on
 * resume; nothing is restored until onPause has run once.
 */
package com.evravex.util.view;

import android.view.View;
import android.widget.ListView;

public class ListViewPosition {
	private int index = -1;
	private int top = 0;
	public ListViewPosition() {
	}
	public void onResume(ListView _view) {
		if(index != -1) {
			_view.setSelectionFromTop(index, top);
		}
	}

	public void onPause(ListView _view) {
		try {
            index = _view.getFirstVisiblePosition();
            View v = _view.getChildAt(0);
            top = (v == null) ? 0 : v.getTop();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
