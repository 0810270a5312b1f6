/*
 * Static checks run before the map opens: whether location is on through the GPS or the network
 * provider, and whether the device has Bluetooth and the adapter is turned on.
 */
package com.torderix.sstation;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.torderix.metro.logger.Logger;

public class Utils {

    /** 是否开启了定位服务 */
    public static boolean isLocalServiceEnable(Context context) {
        LocationManager loc = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = loc.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = loc.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so a device with only network location on returns true.
        return gps || network;
    }

    /** 判断是否支持蓝牙以及是否已经打开了蓝牙 */
    public static boolean isBluetoothServiceEnable() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so this returns false instead
        // of calling isEnabled.
        if (mBluetoothAdapter == null) {
            Logger.d("Smart Station", Utils.class.getName(), "isBluetoothServiceEnable()", "当前设备不支持蓝牙！");
            return false;
        }
        return mBluetoothAdapter.isEnabled();
    }

}
