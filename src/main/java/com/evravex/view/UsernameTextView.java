/*
 * TextView for a username that switches between the premium colour resource and the text colour it
 * had when constructed.
 */
package com.evravex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evravex.R;

public class UsernameTextView extends TextView {
    /**
     * Stays -1 if reading the text colours throws during construction; setIsPremium(false) then
     * applies that value as the colour.
     */
    private int mDefaultColor=-1;
    private boolean mIsPremium=false;

    public UsernameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            mDefaultColor=getTextColors().getDefaultColor();
        } catch (Exception _e) {
        }
    }

    public UsernameTextView(Context context) {
        super(context);
        try {
            mDefaultColor=getTextColors().getDefaultColor();
        } catch (Exception _e) {
        }
    }

    public UsernameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            mDefaultColor=getTextColors().getDefaultColor();
        } catch (Exception _e) {
        }
    }

    /**
     * Each call sets the colour outright, so it can be called again whenever the premium state of
     * the shown user changes.
     */
    public void setIsPremium(boolean _isPremium) {
        mIsPremium=_isPremium;
        if(mIsPremium){
            setTextColor(getContext().getResources().getColor(R.color.color_content_premium));
        }else{
            setTextColor(mDefaultColor);
        }
        setText(getText());
        invalidate();
    }
    public boolean isInEditMode()
    {
        return true;
    }

}
