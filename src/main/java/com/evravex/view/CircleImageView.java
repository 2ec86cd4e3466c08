/*
 * Draws its bitmap clipped to a circle sized by the view's current width. Each draw center-crops
 * the source to a square, scales it to that width and allocates a new ARGB_8888 output, where a
 * circle mask is combined with the image; the Paint, Rect and Canvas fields are reused between
 * calls. Out-of-memory falls back to plain ImageView drawing and is logged with the sizes and call
 * count.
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

public class CircleImageView extends SquareImageView {
	private int m_count = 0;
	private Paint paint = new Paint();
	private Rect rectSrc = new Rect(0, 0, 0, 0);
	private Canvas canvas = new Canvas();
	
	public CircleImageView(Context context) {
		this(context, null);
	}
	
	public CircleImageView( final Context context, final AttributeSet attrs ) {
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
				Crashlytics.log(Log.INFO, "CircleImageView", String.format("Image size: (%s,%s), SizeView: (%s,%s), Count: %s", bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight(), m_count));
				Crashlytics.logException(_e);
			}
		}
	}
	
	public Bitmap getclip(Bitmap bitmap ) {
		m_count++;
		int radius = getWidth();
		
		int imgw = bitmap.getWidth(), imgh = bitmap.getHeight(), diff = 0;
		if(imgw < imgh) {																			//Crop to a centered square
			// Example: a 300x500 source gives diff 100 and keeps rows 100 to 399, a 300x300
			// square.
			diff = (int) ((imgh-imgw)/2.);
			bitmap = Bitmap.createBitmap(bitmap, 0, diff, imgw, imgw);
			imgh = imgw;
		}
		else if(imgw > imgh) {
			diff = (int) ((imgw-imgh)/2.);
			bitmap = Bitmap.createBitmap(bitmap, diff, 0, imgh, imgh);
			imgw = imgh;
		}

		// Scaling is skipped only when the square already matches the view width.
		if(radius != imgw || radius != imgh) {
			bitmap = Bitmap.createScaledBitmap(bitmap, radius, radius, true);
		}

		// A new bitmap each call, unlike CircleHeightImageView, which reuses one output per view.
		Bitmap output = Bitmap.createBitmap( radius, radius, Bitmap.Config.ARGB_8888 );
		canvas.setBitmap( output );
		
		paint.reset();
		rectSrc.set(0, 0, radius, radius);
		paint.setAntiAlias( true );
        
		canvas.drawARGB( 0, 0, 0, 0 );
		final int roundPx = radius/2;
		canvas.drawCircle( roundPx, roundPx, roundPx, paint );
		// SRC_IN keeps image pixels only inside the circle drawn just before.
		paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN	) );
		canvas.drawBitmap( bitmap, rectSrc, rectSrc, paint );
		
		return output;
	}
}
