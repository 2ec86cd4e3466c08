/*
 * Turns taps into GestureAction callbacks: a confirmed single tap calls singleTap, and a double
 * tap while isLogged is true shows mView, plays the heart animation on it and calls exec. onDown
 * returns true so the detector keeps reporting the rest of the gesture.
 */
package com.evravex.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evravex.R;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private View mView = null;
	private Context mContext = null;
	private GestureAction mAction = null;
	
	public GestureListener(Context _context, View _view, GestureAction _action) {
		super();
		mContext = _context;
		mView = _view;
		mAction = _action;
	}
	
	public boolean onDown(MotionEvent e) {
		return true;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		mAction.singleTap();
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean ret = false;
		// mAction must be non-null, since singleTap and isLogged are called on it directly; when
		// logged out nothing is shown and false is returned.
		if(mAction.isLogged()) {
			mView.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.heart_animation);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hidden again when the animation ends, so the view is only visible while it
					// plays.
					mView.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
			mView.startAnimation(anim);
			if(mAction != null) {
				mAction.exec();
			}
			ret = true; 
		}
		return ret;
	}
	
	public interface GestureAction {
		public void singleTap();
		public void exec();
		public boolean isLogged();
	}
}
