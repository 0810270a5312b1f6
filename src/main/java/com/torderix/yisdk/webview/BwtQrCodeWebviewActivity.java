package com.torderix.yisdk.webview;

import android.app.Activity;

/**
 * Code pages of the Shanghai DDH (Bluetooth) ride code; only its SDK check is used.
 */
public class BwtQrCodeWebviewActivity extends Activity {

    /** true when the Shanghai DDH SDK (com.zenvono.library.SHQRLib) is in the app */
    public static boolean isDdhSdkAvailable() {
        try {
            Class.forName("com.zenvono.library.SHQRLib");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
