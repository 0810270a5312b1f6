package com.torderix.yisdk.extra.ddh;

/**
 * A gate opened for the Bluetooth code: station, in or out, whether it was a fare-adjustment
 * (bom) gate, time in seconds.
 */
public interface OnServiceBlueToothTaskListener {
    void OpenDoorSuccess(String stationName, boolean isIN, boolean isBoom, long time);
}
