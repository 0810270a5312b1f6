package com.torderix.yisdk.yisdkinterface;

/**
 * Asked by the Yi SDK when the user's ride-code account must be opened first.
 */
public interface OnAppDredgeCallBack {
    void onAppDredge(String userId, String extInfo, DredgeBackListener dredgeBackListener);
}
