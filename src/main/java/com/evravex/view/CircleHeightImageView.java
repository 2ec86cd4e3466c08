/*
 * Draws its bitmap clipped to a circle whose diameter is the static firstimeradius, which every
 * instance shares. onDraw raises that size and keeps one output bitmap per view, rebuilding it
 * when the size changes; getclip squares and scales the source and masks it with a circle.
 * Out-of-memory during drawing falls back to plain ImageView drawing and is logged.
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
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CircleHeightImageView extends SquareMinImageView {
	/**
	 * Also read by the onMeasure of CircleMinImageViewTest and MinRelativeLayoutTest; it only
	 * grows, e.g. widths 201 then 151 leave it at 200.
	 */
	public static int firstimeradius = -1;
	private static PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private int m_count = 0;
	private Bitmap output = null;
	private int lastradius = -1;
	private Paint paint = new Paint();
	private Rect rectSrc = new Rect(0, 0, 0, 0);
	private Canvas canvaso = new Canvas();
	
	public CircleHeightImageView(Context context) {
		this(context, null);
	}
	
	public CircleHeightImageView( final Context context, final AttributeSet attrs ) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw( final Canvas canvas ) {
		int imgw = getWidth();
		
		final Drawable d = getDrawable();
		if ( d != null  && d.getIntrinsicHeight() != 0 &&  d.getIntrinsicWidth() != 0 ) {
			final Bitmap bitmap = ( (BitmapDrawable) d ).getBitmap();
			try {
			
				if(firstimeradius == -1 || firstimeradius < imgw-1) {
					firstimeradius = imgw-1;
				}
				// Rebuild when the bitmap is missing or recycled, or when another view has raised
				// the shared size since this view's last draw.
				if(output == null || output.isRecycled() || lastradius == -1 || lastradius != firstimeradius) {
					lastradius = firstimeradius;
					if(output != null && !output.isRecycled())
						output.recycle();
					output = Bitmap.createBitmap(firstimeradius, firstimeradius, Bitmap.Config.ARGB_8888);
	
					rectSrc.set(0, 0, firstimeradius, firstimeradius);
				}
				canvas.drawBitmap(getclip(bitmap), 0, 0, null);
			}
			catch(OutOfMemoryError _e) {
				super.onDraw(canvas);
				Crashlytics.log(Log.INFO, "CircleHeightImageView", String.format("Image size: (%s,%s), SizeView: (%s,%s), Count: %s", bitmap.getWidth(), bitmap.getHeight(), firstimeradius, firstimeradius, m_count));
				Crashlytics.logException(_e);
			}
		}
	}
	
	public Bitmap getclip(Bitmap bitmap ) {
		m_count++;
		int radius = firstimeradius;
		int imgw = bitmap.getWidth(), imgh = bitmap.getHeight();
		Bitmap scaledBitmap = null, thumbnail = null;
		if(imgw < imgh || imgw > imgh) {
			// ThumbnailUtils center-crops a non-square source and scales it to radius x radius.
			bitmap = thumbnail = ThumbnailUtils.extractThumbnail(bitmap, radius, radius);
		}

		if(radius != imgw || radius != imgh) {
			bitmap = scaledBitmap = Bitmap.createScaledBitmap(bitmap, radius, radius, true);
		}
		// The same output bitmap is returned on every call, so the next draw of this view
		// overwrites it.
		canvaso.setBitmap( output );
		
		paint.reset();
		paint.setAntiAlias( true );
        
		canvaso.drawARGB( 0, 0, 0, 0 );
		final int roundPx = radius/2;
		// SRC_IN then keeps bitmap pixels only inside this circle; e.g. radius 200 gives centre
		// (100,100) and radius 100.
		canvaso.drawCircle( roundPx, roundPx, roundPx, paint );
		paint.setXfermode( porterDuffXfermode );
		canvaso.drawBitmap( bitmap, rectSrc, rectSrc, paint );
		
		if(scaledBitmap != null)
			scaledBitmap.recycle();
		if(thumbnail != null)
			thumbnail.recycle();
		return output;
	}
}
