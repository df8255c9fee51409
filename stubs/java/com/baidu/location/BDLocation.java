/*
 * Stand-in for the Baidu location SDK's BDLocation: one location result, a result type plus a
 * latitude and longitude. The type codes are the ones the callers compare against; only the
 * GPS, network and offline types count as a position fix.
 */
package com.baidu.location;

public class BDLocation {

    /** A fix from satellite positioning. */
    public static final int TypeGpsLocation = 61;

    /** A fix from the offline (cached) positioning data. */
    public static final int TypeOffLineLocation = 66;

    /** A fix from network positioning. */
    public static final int TypeNetWorkLocation = 161;

    /** No position could be had. */
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
