/*
 * Converts each BDLocation from the location SDK into a TorderixLatLng with latitude, longitude
 * and city, and passes it to the given callback.
 */
package com.torderix.maplocation;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 百度定位监听：把定位 SDK 的结果转为 TorderixLatLng 交给回调
 */
public class LocationListener extends BDAbstractLocationListener {

    private final LocationCallBack mCallBack;

    public LocationListener(LocationCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes and a missing callback are dropped; adCode stays "".
        if (bdLocation == null || mCallBack == null) {
            return;
        }
        mCallBack.onReceiveLocation(new TorderixLatLng(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getCity()));
    }
}
