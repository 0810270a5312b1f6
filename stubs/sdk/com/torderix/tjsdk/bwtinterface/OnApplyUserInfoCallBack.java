// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnApplyUserInfoCallBack callback.
package com.torderix.tjsdk.bwtinterface;

public interface OnApplyUserInfoCallBack {
    void applyUserInfo(String userId, String token);
}
