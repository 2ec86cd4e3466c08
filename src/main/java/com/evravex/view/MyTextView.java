/*
 * TextView that applies a font from the app's assets, named by the custom attribute
 * assets_font_custom. Every loaded Typeface is kept in a static map, so each asset path is read
 * once per process and shared by all instances.
 */
package com.evravex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

public class MyTextView extends TextView {
    /**
     * Keyed by the raw attribute value. A failed load stores nothing, so the next view with that
     * name tries again.
     */
    private static HashMap<String,Typeface> m_fontshash=new HashMap<String, Typeface>();
    private String mFontAsset=null;
    public MyTextView(Context context)
    {
        super(context);
    }
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    /**
     * Only the constructors that receive attributes call this, so a view built from code alone
     * keeps the default typeface.
     */
    private void init(AttributeSet _attr)
    {
        if(_attr != null) {
            String namespace= "http://schemas.android.com/apk/res-auto";
            mFontAsset = _attr.getAttributeValue(namespace, "assets_font_custom");
            Log.i("Opti", "--mYTextView asset start: " + mFontAsset);

            if(mFontAsset != null){
                Typeface typeface=null;
                try{

                    if(m_fontshash.containsKey(mFontAsset)){
                        Log.i("Opti","--mYTextView asset cache");
                        typeface=m_fontshash.get(mFontAsset);
                    } else {
                        Log.i("Opti","--mYTextView asset load");
                        // The path is the attribute value under the fonts folder; for example,
                        // title.ttf becomes fonts/title.ttf. If loading throws, the catch below
                        // logs it and the view keeps its current typeface.
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+mFontAsset);
                        m_fontshash.put(mFontAsset, typeface);
                    }
                    super.setTypeface(typeface);
                }
                catch(Exception ex){
                    Log.i("Opti", "--mYTextView asset ex:"+ ex);

                }
            }
            Log.i("Opti", "--mYTextView asset end");
        }
    }
    public boolean isInEditMode()
    {
        return true;
    }

}
