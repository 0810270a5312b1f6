/*
 * Callback that receives the code image as a Bitmap on success.
 */
package com.torderix.yisdk.extra.ddh;

import android.graphics.Bitmap;

public interface QrCodeSuccessCallBack {
    void onReceive(Bitmap bitmap);
}
