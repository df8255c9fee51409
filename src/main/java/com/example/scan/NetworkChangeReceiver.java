/*
 * Shows a long toast on each connectivity broadcast: one message when neither mobile nor Wi-Fi is
 * connected, another when either one is.
 */
package com.example.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quanetra.www.utils.Tools;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi network types.
		NetworkInfo mobileInfo = manager.getNetworkInfo(0);
		NetworkInfo wifiInfo = manager.getNetworkInfo(1);
		// A missing mobile entry counts as disconnected.
		Boolean mConnected = mobileInfo != null && mobileInfo.isConnected();
		Boolean wConnected = wifiInfo.isConnected();
		if (!mConnected && !wConnected) {
			Tools.showToast(context, "提示：网络断了哦~", Toast.LENGTH_LONG);
		} else {
			Tools.showToast(context, "提示：网络已连接！", Toast.LENGTH_LONG);
		}
	}

}
