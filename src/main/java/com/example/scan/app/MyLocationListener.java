/*
 * Callback pair for a location request: success delivers a BDLocation, failure delivers nothing.
 */
package com.example.scan.app;

import com.baidu.location.BDLocation;

public interface MyLocationListener {
    void onReceiveSuccess(BDLocation location);
    void onReceiveFailed();
}
