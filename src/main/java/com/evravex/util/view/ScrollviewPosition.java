/*
 * Records a ScrollView's horizontal and vertical scroll offsets on pause and reapplies them on
 * resume.
 */
package com.evravex.util.view;

import android.widget.ScrollView;

public class ScrollviewPosition {
	private int scrollX = 0;
	private int scrollY = -1;
	public ScrollviewPosition() {
	}

	public void onResume(final ScrollView _view) {
        // Restore the scroll once the view has been laid out
        _view.post(new Runnable() {
            @Override
            public void run() {
            	// There is no unsaved check here, so before any onPause this scrolls to (0, -1),
            	// which ScrollView clamps to its bounds.
            	_view.scrollTo(scrollX, scrollY);
            }
        });
	}
	
	public void onPause(ScrollView _view) {
		try {
			scrollX = _view.getScrollX();
			scrollY = _view.getScrollY();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
