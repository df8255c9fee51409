/*
 * Turns server error codes into localized messages and flattens an exception's stack trace into
 * one string.
 */
package com.quanetra.www.utils;

import android.content.Context;

import com.quanetra.www.R;
import com.quanetra.www.application.ChevronApplication;

/**
 * 异常相关的工具
 */
public final class ExceptionUtils {
	// 根据错误码返回一个错误描述
	public static String getErrMessage(Context activity, String code) {
		Context mActivity = activity;
		// A null context falls back to the application instance, so strings can still be resolved.
		if (mActivity == null)
			mActivity = ChevronApplication.getApplication();

		// Calling equals on the literal makes a null code fall through to the generic http_error
		// message, as does any unknown code.
		if ("usernotfoundfail".equals(code)) {
			return mActivity.getString(R.string.usernotfound);
		} else if ("passwordfail".equals(code)) {
			return mActivity.getString(R.string.passwordfail);
		} else if ("tokenfail".equals(code)) {
			return mActivity.getString(R.string.tokenfail);
		} else if ("servererror".equals(code)) {
			return mActivity.getString(R.string.servererror);
		} else {
			return mActivity.getString(R.string.http_error);
		}
	}

	/**
	 * 返回一个错误的stacktrace
	 */
	public static String getFullStackTrace(final Exception ex) {
		StringBuffer buffer = new StringBuffer();
		StackTraceElement[] stackElements = ex.getStackTrace();

		if (ex.getMessage() != null)
			buffer.append(ex.getMessage());

		if (stackElements != null) {
			for (int i = 0; i < stackElements.length; i++) {
				buffer.append(stackElements[i].getClassName() + ".");
				buffer.append(stackElements[i].getFileName() + ".");
				buffer.append(stackElements[i].getMethodName() + ": Line ");
				buffer.append(stackElements[i].getLineNumber());
				buffer.append("\n");
			}
		}
		return buffer.toString();
	}
}
