/*
 * Builds and shows an alert dialog that cannot be cancelled and has one button. That button
 * dismisses the dialog and, when a handler is given, posts an empty message carrying the caller's
 * code. A second title and message, if present, are appended to the body text.
 */
package com.quanetra.www.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

/**
 * 通用提示框
 */
public final class Util {

	private Util() {
	}

	/**
	 * A dialog with a title and message, and a second title and message below them when
	 * title2 and message2 are not empty. It can only be closed with its button, which sends
	 * {@code what} to the handler so the caller can go on.
	 */
	public static void showDialog(Activity activity, String title, String message, final int what,
			final Handler handler, String buttonText, String title2, String message2) {
		String text = message;
		if (!TextUtils.isEmpty(title2) || !TextUtils.isEmpty(message2)) {
			// The body becomes the message, a blank line, then title2 and message2 each on their
			// own line.
			text = message + "\n\n" + title2 + "\n" + message2;
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setCancelable(false)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// With no handler the button only dismisses the dialog.
						if (handler != null) {
							handler.sendEmptyMessage(what);
						}
					}
				}).show();
	}
}
