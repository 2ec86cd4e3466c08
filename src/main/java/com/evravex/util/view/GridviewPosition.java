package com.evravex.util.view;

import android.view.View;
import android.widget.GridView;

public class GridviewPosition {
	/**
	 * -1 means nothing was saved yet, so onResume leaves the grid untouched; so does a position
	 * the grid no longer has (outside touch mode GridView asks the adapter for its id).
	 */
	private int index = -1;
	private int top = 0;
	public GridviewPosition() {
	}

	public void onResume(GridView _view) {
		if(index != -1 && index < _view.getCount()) {
			_view.setSelection(index);
			_view.setTop(top);
		}
	}

	public void onPause(GridView _view) {
		try {
            index = _view.getFirstVisiblePosition();
            View v = _view.getChildAt(0);
            // Pixel offset of the first visible child; 0 when the grid has no children.
            top = (v == null) ? 0 : v.getTop();
		} catch (Throwable t) {t.printStackTrace();}
	}
}
