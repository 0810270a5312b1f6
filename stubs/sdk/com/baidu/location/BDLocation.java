// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a location fix as the
// SDK hands it to its listener. Only the members the app reads.
package com.baidu.location;

public class BDLocation {

    /** The SDK's value for "no fix" in latitude and longitude. */
    public static final double NO_FIX = 4.9E-324;

    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final int locType;

    public BDLocation(double latitude, double longitude, String city, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public int getLocType() {
        return locType;
    }
}
