// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnUpdateUserInfoCallBack callback.
package com.torderix.tjsdk.bwtinterface;

public interface OnUpdateUserInfoCallBack {
    void getUserInfo(OnApplyUserInfoCallBack onApplyUserInfoCallBack);
}
