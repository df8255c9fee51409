/*
 * Wraps one LocationClient set up with the default option; registration, options, start and stop
 * all pass through to it. The record of the mounted listener is static, so every LocationService
 * instance shares it, while each instance has its own client. Registering a second listener
 * replaces the record without unregistering the first.
 */
package com.quanetra.www;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.scan.utensils.SimpleLogUtil;

/**
 * 定位服务: the one Baidu LocationClient of the app (ChevronApplication.locationService) that the
 * task and shop screens share. A screen registers its listener, picks the default or its own
 * option, starts, and unregisters and stops when done. The last listener registered counts as
 * mounted until it is unregistered, so a screen can tell whether a location request is still
 * out.
 */
public class LocationService {
	private final LocationClient client;
	private LocationClientOption mOption, diyOption;
	private static BDLocationListener mountedListener = null;

	public LocationService(Context locationContext) {
		client = new LocationClient(locationContext);
		// Until setLocationOption is called, the client runs with the default option and getOption
		// returns null.
		client.setLocOption(getDefaultLocationClientOption());
	}

	/**
	 * Returns false for a null listener.
	 */
	public boolean registerListener(BDLocationListener listener) {
		boolean isSuccess = false;
		if (listener != null) {
			client.registerLocationListener(listener);
			mountedListener = listener;
			isSuccess = true;
		}
		return isSuccess;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
			// Only the recorded listener clears the record; unregistering an earlier one leaves
			// mountedListener() returning true.
			if (listener == mountedListener) {
				mountedListener = null;
			}
		}
	}

	/**
	 * As unregisterListener, logging who unregisters.
	 */
	public void unregisterListener(String tag, BDLocationListener listener) {
		SimpleLogUtil.i("LocationService", tag + " unregisters its location listener");
		unregisterListener(listener);
	}

	/**
	 * Whether a registered listener is still waiting for locations.
	 */
	public static boolean mountedListener() {
		return mountedListener != null;
	}

	/**
	 * Unregisters the listener registered last, whoever registered it.
	 */
	public void unregisterListenerLasttime() {
		// With no record the call passes null, which unregisterListener ignores.
		unregisterListener(mountedListener);
	}

	/**
	 * Sets the option for the next start; a running client is stopped first. A null option is
	 * ignored and false returned.
	 */
	public boolean setLocationOption(LocationClientOption option) {
		boolean isSuccess = false;
		if (option != null) {
			// Because a running client is stopped, the new option takes effect only once start is
			// called again.
			if (client.isStarted()) {
				client.stop();
			}
			diyOption = option;
			client.setLocOption(option);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * The option last set with setLocationOption, or null.
	 */
	public LocationClientOption getOption() {
		return diyOption;
	}

	/**
	 * One high-accuracy fix in bd09ll coordinates, with address.
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		// Built once and cached, so every call returns the same object, and changing it changes
		// the default.
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			mOption.setCoorType("bd09ll");
			mOption.setScanSpan(0);
			mOption.setIsNeedAddress(true);
			mOption.setIsNeedLocationDescribe(true);
			mOption.setNeedDeviceDirect(false);
			mOption.setLocationNotify(false);
			mOption.setIgnoreKillProcess(true);
			mOption.setIsNeedLocationPoiList(true);
			mOption.SetIgnoreCacheException(false);
		}
		return mOption;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
