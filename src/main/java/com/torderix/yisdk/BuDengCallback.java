package com.torderix.yisdk;

/**
 * Result of a Shanghai make-up (补登) trip request.
 */
public interface BuDengCallback {
    void onSuccess();

    void onFail(String code, String errorMessage);
}
