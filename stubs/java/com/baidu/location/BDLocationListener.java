/*
 * Stand-in for the Baidu location SDK's BDLocationListener: the callback that LocationClient
 * calls with each location result. The SDK is not served by any registry.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
