/*
 * Implements OnOutSideGetQrCodeListener with both getQrCode overloads left empty, so calling
 * either does nothing.
 */
package com.torderix.yisdk.extra.ddhnew;

import com.zenvono.library.listener.OnOutSideGetQrCodeListener;

public class MyOnOutSideGetQrCodeListener implements OnOutSideGetQrCodeListener {
    @Override
    public void getQrCode(int weight) {
    }

    public void getQrCode(int weight,boolean isShimingRenzheng) {
    }
}
