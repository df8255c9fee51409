/*
 * Converts between dp and pixels, reads screen metrics, switches a window to full screen and
 * builds the coloured texts for step counters and list rows. Every method is static and keeps no
 * state.
 */
package com.quanetra.www.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.quanetra.www.R;

import java.util.Locale;

/**
 * 屏幕尺寸与显示文字的转换
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	/**
	 * dp to pixels, rounded: 5 dp at density 2.0 is 10 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 1.5 dp at density 3.0 is 4.5,
		// plus 0.5 is 5.0, giving 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * The screen metrics of the activity's display.
	 */
	public static DisplayMetrics getDisPlay(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * No title bar and no status bar; call before setContentView.
	 */
	public static void setFullscreen(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * A distance in metres as shown beside a shop or task: under 1000 m in whole metres ("856m"),
	 * from 1000 m in kilometres with one decimal ("1.2km"); empty when unknown.
	 */
	public static String getDistance(Double meters) {
		if (meters == null) {
			return "";
		}
		if (meters < 1000) {
			// Locale.US keeps digits and the decimal point the same whatever the device language;
			// e.g. 12.6 gives "13m" and 15500 gives "15.5km".
			return String.format(Locale.US, "%dm", Math.round(meters));
		}
		return String.format(Locale.US, "%.1fkm", meters / 1000);
	}

	/**
	 * Step counter "current/total" with the current step in the title bar colour.
	 */
	public static SpannableString getSpannable(Context context, String current, String total) {
		SpannableString text = new SpannableString(current + "/" + total);
		// The span runs from 0 to the length of current, so with current "3" and total "5" only
		// the "3" of "3/5" is coloured.
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.titlebar)), 0,
				current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/**
	 * A list row's "label value" text: the label in gray, the value in the default colour. A null
	 * value shows the label alone.
	 */
	public static SpannableString getSpannableList(Context context, String label, String value) {
		// Because the label comes first, its length alone bounds the gray span, whatever the
		// value.
		SpannableString text = new SpannableString(label + (value == null ? "" : value));
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray)), 0,
				label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
