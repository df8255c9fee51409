/*
 * Gesture listener that closes the given activity on a confirmed single tap, that is, only once
 * the detector has ruled out a second tap; a bare tap-up is just logged and consumed.
 */
package com.quanetra.www;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.example.scan.utensils.SimpleLogUtil;

public final class ActivityCloseGestureDetector extends GestureDetector.SimpleOnGestureListener{
	
	private final Activity mActivity;
	public ActivityCloseGestureDetector(Activity aActivity) {
	      mActivity = aActivity;
	}
	@Override
	  public boolean onSingleTapConfirmed(MotionEvent sSingleTap) {
		SimpleLogUtil.i(this, "onSingleTapConfirmed");
	    mActivity.finish();
	    return true;
	  }
	  @Override
	  public boolean onSingleTapUp(MotionEvent sSingleTap) {
		SimpleLogUtil.i(this, "onSingleTapUp");
	    return true;
	  }
}
