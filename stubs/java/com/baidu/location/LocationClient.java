/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning hardware or
 * service behind it: the device position is a setting, the Java system properties
 * "location.latitude" and "location.longitude" (decimal degrees). When the client is started,
 * it reports to every registered listener on the main thread, as the SDK does: a TypeGpsLocation result at the set position, or a TypeServerError
 * result (no position) when the properties are unset or unreadable. With a scan span of 1000 ms
 * or more in its option it reports again every span until stopped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROPERTY_LATITUDE = "location.latitude";
    public static final String PROPERTY_LONGITUDE = "location.longitude";

    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted = false;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = currentLocation();
            List<BDLocationListener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<BDLocationListener>(mListeners);
            }
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            int span = mOption.getScanSpan();
            if (mStarted && span >= 1000) {
                mHandler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty(PROPERTY_LATITUDE);
        String lon = System.getProperty(PROPERTY_LONGITUDE);
        if (lat == null || lon == null) {
            location.setLocType(BDLocation.TypeServerError);
            return location;
        }
        try {
            // The values are reported as given, whatever coordinate type the option names, while
            // the SDK converts its fix to the requested type, such as bd09ll.
            location.setLatitude(Double.parseDouble(lat.trim()));
            location.setLongitude(Double.parseDouble(lon.trim()));
            location.setLocType(BDLocation.TypeGpsLocation);
        } catch (NumberFormatException e) {
            location = new BDLocation();
            location.setLocType(BDLocation.TypeServerError);
        }
        return location;
    }
}
