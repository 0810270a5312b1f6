// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnSetDefaultPayChannelResultCallBack callback.
package com.torderix.tjsdk.bwtinterface;

public interface OnSetDefaultPayChannelResultCallBack {
    void success();
    void error(String code, String msg);
}
