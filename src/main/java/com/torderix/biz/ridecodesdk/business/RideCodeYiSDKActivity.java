/*
 * Asks the SDK to load its QR code page with the logged-in user's id and mobile number. If the
 * returned result is anything other than "10000", the activity logs it and finishes. It also
 * finishes on every pause, so it never stays in the back stack once something covers it.
 */
package com.torderix.biz.ridecodesdk.business;

import android.app.Activity;
import android.os.Bundle;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.yisdk.BwtYiiSdk;

/**
 * 乘车码SDK入口
 */
public class RideCodeYiSDKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserManager.getInstance(this).getUserInfo().getUserId();
        String sdk_result = BwtYiiSdk.getInstance().loadQRCodePage(this,
                UserManager.getInstance(this).getUserInfo().getUserId(),
                UserManager.getInstance(this).getUserInfo().getMobile());

        if (!"10000".equals(sdk_result)) {
            Logger.d("RideCodeYiSDKActivity", "-->易行SDK启动失败:" + sdk_result);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        finish();
    }

}
