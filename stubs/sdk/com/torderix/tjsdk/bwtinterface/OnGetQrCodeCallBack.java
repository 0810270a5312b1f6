// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnGetQrCodeCallBack callback.
package com.torderix.tjsdk.bwtinterface;
import android.graphics.Bitmap;
public interface OnGetQrCodeCallBack {
    void onSuccess(Bitmap bitmap);
    void error(String code, String msg);
}
