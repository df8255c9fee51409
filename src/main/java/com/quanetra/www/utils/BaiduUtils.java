/*
 * Switches push delivery on and off for this device through the push SDK's PushManager, reading
 * the API key from the application's manifest meta-data before binding. Both calls go through the
 * application context.
 */
package com.quanetra.www.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

/**
 * 百度推送的开启与关闭. The push API key is the "api_key" meta-data of the application in the
 * manifest.
 */
public final class BaiduUtils {

	private BaiduUtils() {
	}

	/**
	 * Binds this device to the push service (done on every start of the home screen). The
	 * service hands the channel id to the app's push receiver, which stores it for
	 * userService.updateUserDeviceId.
	 */
	public static void initBaiduPush(Context context) {
		// The application context is passed so the push SDK never holds on to the calling
		// activity; a missing key arrives here as null.
		PushManager.startWork(context.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
				getMetaValue(context, "api_key"));
	}

	/**
	 * Unbinds the device, on sign-out.
	 */
	public static void stopBaiduPush(Context context) {
		PushManager.stopWork(context.getApplicationContext());
	}

	/**
	 * The application's meta-data value under the key, or null.
	 */
	static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// A manifest without any meta-data gives a null Bundle, hence the check before reading
			// the key.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
