/*
 * Registers or clears the push device id on the server through a JSON-RPC call. The shorter
 * overloads fill in the missing push state and device id from AuthorizeManager's stored authorize
 * data, and all of them end in the four-argument uploadDeviceId. That method runs the request
 * asynchronously and reports the outcome to an optional listener.
 */
package com.quanetra.www.utils;

import android.content.Context;

import com.quanetra.www.callback.IDeviceUploadListener;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.example.scan.net.JsonRPCAsyncTask;

import java.util.List;

/**
 * 上传或清除推送设备号
 * 
 */
public final class DeviceUtils {

	public static void uploadDeviceId(Context mActivity, IDeviceUploadListener listener) {
		int pushState = AuthorizeManager.sharedInstance().getAuthorizeData().getPushState();
		uploadDeviceId(mActivity, pushState, listener);
	}

	public static void uploadDeviceId(Context mActivity, int pushState, IDeviceUploadListener listener) {
		String deviceId = AuthorizeManager.sharedInstance().getAuthorizeData().getBaiduChnanelId();
		uploadDeviceId(mActivity, deviceId, pushState, listener);
	}
 
	public static void clearDeviceId(Context mActivity, IDeviceUploadListener listener) {
		int pushState = AuthorizeManager.sharedInstance().getAuthorizeData().getPushState();
		// Clearing is an upload of an empty device id with the current push state, not a separate
		// server call.
		uploadDeviceId(mActivity, "", pushState, listener);

	}

	public static void uploadDeviceId(Context mActivity, String deviceId, int pushState, IDeviceUploadListener listener) {
		String token = AuthorizeManager.sharedInstance().getAccessTokenDirectly();
		JsonRPCCallback upDevCallback = new JsonRPCCallback() {
			@Override
			public void onSuccess(String result) {
				SimpleLogUtil.i("DeviceUtil", "设备更新成功：" + deviceId);
				// The listener is optional; a null listener only skips notification, and logging
				// still happens.
				if (listener != null)
					listener.onUploadSuccess(result);
			}

			@Override
			public void onFailure(String result, String code) {
				SimpleLogUtil.i("DeviceUtil", "设备更新失败：" + deviceId);
				if (listener != null)
					listener.onUploadFailed(result, code);
			}

		};
		List<Object> params = JSONRPCUtil.buildParams(deviceId, "android", pushState);
		// The access token read at call time is appended to the prefix to form the endpoint URL.
		String urlString = UrlFunctions.JSONRPC_APP_PREFIX + token;
		JsonRPCAsyncTask async = new JsonRPCAsyncTask(mActivity, upDevCallback, params);
		async.execute(urlString, "userService.updateUserDeviceId");
	}
}
