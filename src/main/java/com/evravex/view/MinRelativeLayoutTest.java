/*
 * A RelativeLayout that measures itself as a square, first raising both sides to
 * CircleHeightImageView.firstimeradius once that is set, then using the smaller side. onDraw only
 * raises its own static firstimeradius to the largest width minus one seen.
 */
package com.evravex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MinRelativeLayoutTest extends RelativeLayout {
	public static int firstimeradius = -1;
	private int  ht_px;

	public MinRelativeLayoutTest(Context context) {
		this(context, null);
	}
	
	public MinRelativeLayoutTest( final Context context, final AttributeSet attrs ) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw( final Canvas canvas ) {
		int imgw = getWidth();

		if(firstimeradius == -1 || firstimeradius < imgw-1) {
			firstimeradius = imgw-1;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int h = getMeasuredHeight(), w = getMeasuredWidth();
		
		if(CircleHeightImageView.firstimeradius != -1) {
			if(w < CircleHeightImageView.firstimeradius)
				w = CircleHeightImageView.firstimeradius;
			if(h < CircleHeightImageView.firstimeradius)
				h = CircleHeightImageView.firstimeradius;
		}
		
		// Example: measured 400x320 with the shared size unset becomes 320x320.
		if(h < w)
			w = h;
		else
			h = w;

		setMeasuredDimension(w, h);
	}	
}
