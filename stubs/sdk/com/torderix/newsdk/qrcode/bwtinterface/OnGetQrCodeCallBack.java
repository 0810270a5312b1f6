// Stand-in for the offline ride-code SDK (com.torderix.newsdk.qrcode, a separate SDK library no registry serves).
// Replaces its OnGetQrCodeCallBack.
package com.torderix.newsdk.qrcode.bwtinterface;

import com.torderix.newsdk.qrcode.entity.QrCodeResult;

public interface OnGetQrCodeCallBack {
    void onSuccess(QrCodeResult qrCodeResult);

    void onFail(String errCode, String errMsg);
}
