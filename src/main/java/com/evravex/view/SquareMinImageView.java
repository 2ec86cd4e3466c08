/*
 * ImageView that measures itself as a square of its smaller side. When the shared
 * CircleHeightImageView.firstimeradius is not -1, it first raises both sides to at least that
 * value.
 */
package com.evravex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareMinImageView extends ImageView {
    protected  boolean mHasImage=true;
	public SquareMinImageView(final Context _context) {
		super(_context);
	}
    public SquareMinImageView(final Context _context, final AttributeSet attrs) {
        super(_context, attrs);
    }
    public SquareMinImageView(final Context _context, final AttributeSet _attrs, final int _defStyle) {
        super(_context, _attrs, _defStyle);
    }
    /**
     * Does not request a layout itself; the new value takes effect at the next measure pass.
     */
    public void setHasImage(boolean _hasImage){
        mHasImage=_hasImage;
    }
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mHasImage){
            int h = this.getMeasuredHeight();
            int w = this.getMeasuredWidth();
            if(CircleHeightImageView.firstimeradius!=-1){
                if(w<CircleHeightImageView.firstimeradius)w=CircleHeightImageView.firstimeradius;
                if(h<CircleHeightImageView.firstimeradius)h=CircleHeightImageView.firstimeradius;
            }
            // Example: measured 300 by 180 with firstimeradius 200 gives w 300 and h 200, then w
            // becomes 200, so the view is 200 by 200.
            if (h < w) {
                w = h;
            } else {
                h = w;
            }
            this.setMeasuredDimension(w, h);
        }
	}
}
