/*
 * Receives each location fix converted from the location SDK's result.
 */
package com.torderix.maplocation;

/**
 * 定位结果回调
 */
public interface LocationCallBack {
    void onReceiveLocation(TorderixLatLng location);
}
