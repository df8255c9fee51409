/*
 * The constructor decides once whether tinting is possible and, if it is, adds a hidden full-width
 * strip. The two setters then show or hide the strip and set its background, and they do nothing
 * when no strip was added. Build the manager after the window flag is set, because the flags are
 * read only here.
 */
package com.quanetra.www.application;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of an activity whose window has a translucent status bar
 * (FLAG_TRANSLUCENT_STATUS, API 19+): a view the height of the status bar is laid over the top
 * of the window's decor view and takes the tint. Without that flag nothing is added.
 */
public class SystemBarTintManager {
	/**
	 * Null when the constructor returned early; both setters test for this.
	 */
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		if (Build.VERSION.SDK_INT < 19
				|| (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
			return;
		}
		ViewGroup decorView = (ViewGroup) win.getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		// The strip starts hidden, so setStatusBarTintEnabled(true) is needed before the colour
		// shows.
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	private static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}
