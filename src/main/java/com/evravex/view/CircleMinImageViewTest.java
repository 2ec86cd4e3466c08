/*
 * An ImageView that measures itself as a square and draws its bitmap clipped to a circle of
 * diameter firstimeradius, its own static that only grows to the largest width minus one seen.
 * onDraw updates that size, then getclip center-crops, scales and masks the image onto a new
 * bitmap each time. onMeasure raises both sides to CircleHeightImageView.firstimeradius once that
 * is set, then shrinks the larger side to the smaller.
 */
package com.evravex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleMinImageViewTest extends ImageView {
	/**
	 * Separate from CircleHeightImageView's field of the same name; onMeasure reads that one, not
	 * this.
	 */
	public static int firstimeradius = -1;
	private int  ht_px;
	
	public CircleMinImageViewTest(Context context) {
		this(context, null);
	}
	
	public CircleMinImageViewTest( final Context context, final AttributeSet attrs ) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw( final Canvas canvas ) {
		Drawable d = getDrawable();

		if ( d != null) {
			int imgw= getWidth();
			
			// Updated before the intrinsic size check, so a drawable of zero size still raises it.
			if(firstimeradius == -1 || firstimeradius < imgw-1) {
				firstimeradius = imgw-1;
			}
			
			if ( d.getIntrinsicHeight() != 0 &&  d.getIntrinsicWidth() != 0 ) {
				final Bitmap bitmap = ( (BitmapDrawable) d ).getBitmap();
				canvas.drawBitmap(getclip(bitmap), 0, 0, null);
			}
		}
	}

	public Bitmap getclip( Bitmap bitmap ) {
		int shift = 0;
		int radius = firstimeradius;
		Bitmap paddedBitmap;
		
		int imgw = bitmap.getWidth(), imgh = bitmap.getHeight(), diff = 0;
		if(imgw < imgh) {
			diff = (int) ((imgh-imgw)/2.);
			paddedBitmap = Bitmap.createBitmap(bitmap, 0, diff, imgw, imgw);
			imgh = imgw;
		}
		else if(imgw > imgh) {
			diff = (int) ((imgw-imgh)/2.);
			paddedBitmap = Bitmap.createBitmap(bitmap, diff, 0, imgh, imgh);
			imgw = imgh;
		}
		else
			paddedBitmap = bitmap;

		if(radius != imgw || radius != imgh) {
			paddedBitmap = Bitmap.createScaledBitmap(paddedBitmap, radius, radius, true);
		}
		Bitmap output = Bitmap.createBitmap( radius, radius, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( output );
		Paint paint = new Paint();
		// shift is 0, so destination and source are the same full square.
		Rect rectDest = new Rect( shift, shift, radius - shift, radius - shift );
		Rect rectSrc = new Rect(0, 0, radius, radius);
		paint.setAntiAlias( true );
        
		canvas.drawARGB( 0, 0, 0, 0 );
		final int roundPx = radius/2;
		canvas.drawCircle( roundPx, roundPx, roundPx, paint );
		paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN	) );
		canvas.drawBitmap( paddedBitmap, rectSrc, rectDest, paint );
		return output;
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
		
		// Example: measured 300x200 with the shared size 250 becomes 300x250, then 250x250.
		if(h < w)
			w = h;
		else
			h = w;

		setMeasuredDimension(w, h);
	}	
}
