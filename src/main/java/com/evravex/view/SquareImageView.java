/*
 * Lets ImageView measure first, then replaces the result so the height equals the measured width,
 * whatever height spec the parent gave.
 */
package com.evravex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square image view: the height follows the measured width.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(final Context _context, final AttributeSet _attrs) {
		super(_context, _attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		setMeasuredDimension(w, w);
	}
}
