/*
 * Abstract ImageView that centre-crops its bitmap to a square, scales it to the view width and
 * masks it with the Path a subclass returns from getTrianglePath. onDraw passes the drawable's
 * bitmap to getclip, which composites into a new bitmap through the reused off-screen canvas
 * field.
 */
package com.evravex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class TriangleImageView extends ImageView {

	private Paint paint;

	private Rect rectSrc;

	private Canvas canvas;

	public TriangleImageView(final Context context) {
		this(context, null);
	}

	public TriangleImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		rectSrc = new Rect(0, 0, 0, 0);
		canvas = new Canvas();
	}

	protected abstract Path getTrianglePath(final int width);
	@Override
	public void onDraw(final Canvas canvas) {
		Drawable d = getDrawable();

		// Nothing is drawn for a missing drawable or one with zero intrinsic size.
		if (null == d) {
			return;
		}

		if (d.getIntrinsicHeight() == 0 || d.getIntrinsicWidth() == 0) {
			return;
		}

		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		canvas.drawBitmap(getclip(bitmap), 0, 0, null);
	}
	public Bitmap getclip(final Bitmap bitmap) {
		int width = getWidth();

		int imgw=bitmap.getWidth();
		int imgh=bitmap.getHeight();
		Bitmap bitcrop=bitmap;
		// Crop the centre square of the image
		if(imgw<imgh){
			// Example: a 400 by 600 bitmap gives diff 100, so rows 100 to 499 form a 400 by 400
			// square.
			int diff=(int)((double)(imgh-imgw)/2.0);
			bitcrop=Bitmap.createBitmap(bitcrop, 0,diff,imgw, imgw);
			imgh=imgw;
		} else if(imgw>imgh){
			int diff=(int)((double)(imgw-imgh)/2.0);
			bitcrop=Bitmap.createBitmap(bitcrop, diff,0,imgh, imgh);
			imgw=imgh;
		}

        Bitmap bitcropsizeview=bitcrop;

		if(width!=imgw || width!=imgh){
			bitcropsizeview=Bitmap.createScaledBitmap(bitcrop, width, width, true);
		}

		// Output is width by width, so the view's height is ignored. The path is drawn first,
		// SRC_IN keeps bitmap pixels only inside it, and DST_IN with the same path trims the
		// result again.
		Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(output);

		paint.reset();
		rectSrc.set(0, 0, width, width);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		// Draw path
		canvas.drawPath(getTrianglePath(width), paint);

		// Draw the bitmap in bottom layer
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitcropsizeview, rectSrc, rectSrc, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawPath(getTrianglePath(width), paint);

		return output;
	}

}
