// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnGetPayChannelListCallBack callback.
package com.torderix.tjsdk.bwtinterface;
import com.torderix.tjsdk.entity.PayChannelEntity;
import java.util.List;
public interface OnGetPayChannelListCallBack {
    void success(List<PayChannelEntity> payChannelEntityList);
    void error(String code, String msg);
}
