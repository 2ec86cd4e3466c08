/*
 * Draws its bitmap clipped to a circle whose diameter is the view's width, drawing nothing when
 * the drawable is missing or has zero size. getclip crops the source to a centered square, scales
 * it to that width and masks it with a circle on a newly allocated ARGB_8888 bitmap, creating its
 * Paint, Canvas and Rect objects on each call. Out-of-memory falls back to plain ImageView drawing
 * and logs the source size.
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
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class DiskCircleImageView extends SquareImageView {
	
	public DiskCircleImageView(Context context) {
		this(context, null);
	}
	
	public DiskCircleImageView( final Context context, final AttributeSet attrs ) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw( final Canvas _canvas ) {
		
		final Drawable d = getDrawable();
		if ( d != null  && d.getIntrinsicHeight() != 0 &&  d.getIntrinsicWidth() != 0 ) {
			final Bitmap bitmap = ( (BitmapDrawable) d ).getBitmap();
			try {
				_canvas.drawBitmap(getclip(bitmap), 0, 0, null);
			}
			catch(OutOfMemoryError _e) {
				super.onDraw(_canvas);
				Crashlytics.log(Log.INFO, "DiskCircleImageView", String.format("Image size: (%s,%s)", bitmap.getWidth(), bitmap.getHeight()));
				Crashlytics.logException(_e);
			}
		}
	}
	
	public Bitmap getclip( Bitmap bitmap ) {
		int shift = 0;
		int radius = getWidth();
		Bitmap paddedBitmap;
		
		int imgw = bitmap.getWidth(), imgh = bitmap.getHeight(), diff = 0;
		if(imgw < imgh) {																			//Crop to a centered square
			diff = (int) ((imgh-imgw)/2.);
			paddedBitmap = Bitmap.createBitmap(bitmap, 0, diff, imgw, imgw);
			imgh = imgw;
		}
		else if(imgw > imgh) {
			// Example: a 500x300 source gives diff 100, keeping columns 100 to 399 as a 300x300
			// square.
			diff = (int) ((imgw-imgh)/2.);
			paddedBitmap = Bitmap.createBitmap(bitmap, diff, 0, imgh, imgh);
			imgw = imgh;
		}
		else
			paddedBitmap = bitmap;

		// A square source exactly as wide as the view is used as it is, with no copy.
		if(radius != imgw || radius != imgh) {
			paddedBitmap = Bitmap.createScaledBitmap(paddedBitmap, radius, radius, true);
		}
		Bitmap output = Bitmap.createBitmap( radius, radius, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( output );
		Paint paint = new Paint();
		// shift is 0, so the image fills the whole output square.
		Rect rectDest = new Rect( shift, shift, radius - shift, radius - shift );
		Rect rectSrc = new Rect(0, 0, radius, radius);
		paint.setAntiAlias( true );
        
		canvas.drawARGB( 0, 0, 0, 0 );
		// radius holds the diameter; e.g. width 120 gives a circle of radius 60 centred at
		// (60,60).
		final int roundPx = radius/2;
		canvas.drawCircle( roundPx, roundPx, roundPx, paint );
		paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN	) );
		canvas.drawBitmap( paddedBitmap, rectSrc, rectDest, paint );
		return output;
	}
}
