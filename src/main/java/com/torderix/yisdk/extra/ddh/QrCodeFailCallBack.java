/*
 * Callback for a failed code request: error code and message.
 */
package com.torderix.yisdk.extra.ddh;

public interface QrCodeFailCallBack {
    void onFail(String errorCode, String errorMessage);
}
