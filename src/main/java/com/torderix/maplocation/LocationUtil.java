/*
 * Checks whether any location provider is switched on and whether the app holds a location
 * permission, optionally asking the user for it.
 */
package com.torderix.maplocation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 定位开关与权限
 */
public class LocationUtil {

    /**
     * Request code of the permission dialog; the answer reaches the activity's
     * onRequestPermissionsResult with this value.
     */
    public static final int REQUEST_CODE_LOCATION = 0x1001;

    /**
     * GPS 或网络定位是否打开
     */
    public static boolean getGPSOpenStatus(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either the GPS or the network provider being enabled counts as on; no LocationManager
        // reads as off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 是否有定位权限；没有且 request 为 true 时向用户申请
     */
    public static boolean checkPermission(Activity activity, boolean request) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted && request) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
        }
        // Reports the state at call time; the user's answer to the request arrives later,
        // asynchronously.
        return granted;
    }
}
