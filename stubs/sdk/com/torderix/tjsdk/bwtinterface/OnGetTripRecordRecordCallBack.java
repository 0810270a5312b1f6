// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnGetTripRecordRecordCallBack callback.
package com.torderix.tjsdk.bwtinterface;
import com.torderix.tjsdk.entity.TripDetailEntity;
public interface OnGetTripRecordRecordCallBack {
    void success(TripDetailEntity tripDetailEntity);
    void error(String code, String msg);
}
