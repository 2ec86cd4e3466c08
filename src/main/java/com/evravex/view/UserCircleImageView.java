/*
 * ImageView that draws its bitmap inside a circle as wide as the view, and for premium users adds
 * a coloured ring around a smaller image disc. getclip scales the ring thickness to the current
 * width and renders into an output bitmap kept between draws. On OutOfMemoryError, onDraw falls
 * back to plain ImageView drawing and logs sizes to Crashlytics. clean releases the output, which
 * getclip rebuilds on the next draw.
 */
package com.evravex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.evravex.R;
import com.crashlytics.android.Crashlytics;

public class UserCircleImageView extends SquareImageView {
    /**
     * -1 marks the static resource values as not yet read; the first instance constructed loads
     * them for all instances.
     */
    private static int ht_px=-1;
    private static int defRadius_px=-1;
    private static PorterDuffXfermode src_out = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    private static PorterDuffXfermode src_in = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private static PorterDuffXfermode src_over = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private Paint paint;
    private Rect rectSrc;
    private Canvas canvas;
    private Bitmap output;
    private Rect rectDest;
    private RectF rectlayer;
    private boolean isPremium;
    private int m_count=0;
    /**
     * Ring thickness for the current width, recomputed only when the width differs from
     * lastRadius.
     */
    private int ht_px_cur=-1;
    private int lastRadius=0;


    public UserCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (defRadius_px == -1)
            defRadius_px = getResources().getDimensionPixelSize(R.dimen.picture_user_profile_square_size);
        if (ht_px == -1)
            ht_px = getResources().getDimensionPixelSize(R.dimen.premium_circle_thickness);
        ht_px_cur = ht_px;
        canvas = new Canvas();
        paint = new Paint();
        rectDest = new Rect();
        rectSrc = new Rect();
        rectlayer = new RectF();
    }

    public UserCircleImageView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicHeight() != 0 && d.getIntrinsicWidth() != 0) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            try {

                canvas.drawBitmap(getclip(bitmap), 0, 0, null);
            } catch (OutOfMemoryError _exc){
                super.onDraw(canvas);
                Crashlytics.log(
                        Log.INFO, UserCircleImageView.class.getSimpleName(),
                        String.format(
                                "Image size: (%s,%s), SizeView: (%s,%s), Count: %s",
                                bitmap.getWidth(), bitmap.getHeight(),
                                getWidth(), getHeight(), m_count
                        )
                );
                Crashlytics.logException(_exc);
            }

        }
    }



    public Bitmap getclip(Bitmap bitmap) {
        m_count++;
        int radius = getWidth();

        int radiusifPremium = radius;
        int shift=0;

        boolean hasChange=false;
        // Example: ht_px 6, defRadius_px 120 and width 240 give diff 2.0 and ht_px_cur 12, so a
        // premium view gets a 228-wide image disc inside a ring 6 pixels wide on each side.
        if(lastRadius!=radius){
            // Scale the premium ring thickness to the view size
            float diff=(float)radius/(float)defRadius_px;
            ht_px_cur = (int)((float)ht_px*diff);
            lastRadius=radius;
            hasChange=true;
        }

        if(isPremium){
            radiusifPremium = radius-ht_px_cur;
        }



        // Output is reallocated only on a width change or after being recycled, for example by
        // clean; otherwise the same bitmap and canvas are drawn over again.
        if(hasChange || output==null || output.isRecycled()){
            if(output!=null && !output.isRecycled()){
                output.recycle();
            }
            output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(output);
            rectlayer.set(0, 0, radius, radius);
        }

        rectDest.set(shift,shift, radius-shift, radius-shift);
        // The source square matches the scaled bitmap, while rectDest covers the whole view, so
        // the image is stretched to full width and only the part inside the inner circle stays
        // visible.
        rectSrc.set(0, 0, radiusifPremium, radiusifPremium);

        Bitmap bitcropsizeview=null;
        // Only a scaled copy is stored in bitcropsizeview, so the recycle below never touches the
        // drawable's own bitmap.
        if(radiusifPremium !=bitmap.getWidth() || radiusifPremium !=bitmap.getHeight()){
            bitmap=Bitmap.createScaledBitmap(bitmap, radiusifPremium, radiusifPremium, true);
            bitcropsizeview=bitmap;
        }
        paint.reset();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        float halfradius = (((float)radius)/2);
        float halfradiusIfPremium=(((float)radiusifPremium)/2);

        if (isPremium) {
            paint.setColor(getResources().getColor(R.color.color_content_premium));
            // Full disc in the premium colour; SRC_OUT over the inner disc then clears its centre,
            // leaving the ring.
            canvas.drawCircle(halfradius, halfradius, halfradius, paint);

            paint.reset();
            paint.setAntiAlias(true);

            paint.setXfermode(src_out);
            canvas.drawCircle(halfradius, halfradius, halfradiusIfPremium, paint);

            paint.setXfermode(src_over);
            // The image is masked in a separate layer so SRC_IN sees only the inner disc, not the
            // ring; restore composites the layer back over the ring.
            canvas.saveLayer(rectlayer, paint, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(halfradius, halfradius, halfradiusIfPremium, paint);
            paint.setXfermode(src_in);
            // Draw the bitmap in bottom layer
            canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
            canvas.restore();
        } else {
            canvas.drawCircle(halfradius, halfradius, halfradiusIfPremium, paint);
            paint.setXfermode(src_in);
            // Draw the bitmap in bottom layer
            canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
        }
        if(bitcropsizeview!=null)bitcropsizeview.recycle();

        return output;
    }

    /**
     * Triggers a redraw in the new mode; the cached output is reused because the width has not
     * changed.
     */
    public void setIsPremium(boolean _bisPremium) {
        isPremium=_bisPremium;
        invalidate();
    }
    public void clean(){
        if(output!=null && !output.isRecycled()){
            output.recycle();
        }
        output=null;
    }
}
