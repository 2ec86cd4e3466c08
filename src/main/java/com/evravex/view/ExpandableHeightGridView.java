package com.evravex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid view that, once expanded, measures to the full height of its content, so it can sit
 * inside a ScrollView.
 */
public class ExpandableHeightGridView extends GridView {

	private boolean mExpanded = false;

	public ExpandableHeightGridView(final Context _context) {
		super(_context);
	}

	public ExpandableHeightGridView(final Context _context, final AttributeSet _attrs) {
		super(_context, _attrs);
	}

	public ExpandableHeightGridView(final Context _context, final AttributeSet _attrs, final int _defStyle) {
		super(_context, _attrs, _defStyle);
	}

	public void setExpanded(boolean _expanded) {
		mExpanded = _expanded;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (mExpanded) {
			// The largest size a MeasureSpec can carry, so every row is laid out.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			getLayoutParams().height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
