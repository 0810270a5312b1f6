// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnGetTripRecordListCallBack callback.
package com.torderix.tjsdk.bwtinterface;
import com.torderix.tjsdk.entity.TripEntity;
import java.util.List;
public interface OnGetTripRecordListCallBack {
    void success(List<TripEntity> tripEntityList);
    void error(String code, String msg);
}
