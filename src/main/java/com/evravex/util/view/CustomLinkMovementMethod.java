/*
 * On a finger lift, maps the touch point to a character offset in the text layout and, when a
 * URLSpan covers that offset, passes its URL to the subclass and consumes the event.
 */
package com.evravex.util.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A link tapped in the text goes to processUrl instead of opening a browser.
 */
public abstract class CustomLinkMovementMethod extends LinkMovementMethod {

	@Override
	public boolean onTouchEvent(TextView _widget, Spannable _buffer, MotionEvent _event) {
		if (_event.getAction() == MotionEvent.ACTION_UP) {
			// Touch coordinates are relative to the view, so padding is taken off and scroll added
			// to match the layout's own coordinates.
			int x = (int) _event.getX() - _widget.getTotalPaddingLeft() + _widget.getScrollX();
			int y = (int) _event.getY() - _widget.getTotalPaddingTop() + _widget.getScrollY();

			Layout layout = _widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

			// With several spans at that offset, only the first is used; with none, the stock link
			// handling runs.
			URLSpan[] links = _buffer.getSpans(offset, offset, URLSpan.class);
			if (links.length != 0) {
				processUrl(links[0].getURL());
				return true;
			}
		}
		return super.onTouchEvent(_widget, _buffer, _event);
	}

	protected abstract void processUrl(String _url);
}
