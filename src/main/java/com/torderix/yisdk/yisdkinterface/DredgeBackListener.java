package com.torderix.yisdk.yisdkinterface;

/**
 * Result of opening (registering) the ride-code account for a user.
 */
public interface DredgeBackListener {
    void onResult(String userId, boolean success, String errCode, String errMsg);
}
