package com.torderix.yisdk.extra.ddh;

/**
 * The Shanghai (DDH) ride code as the hybrid page drives it.
 */
public interface IDDHGetQrCodeStart {
    void start(DDHQrCodeConfig config);

    void getQrCode(int start);

    boolean getQrCodeContinue(UQrCodeRes res);

    void onPause();

    void onResume(DDHQrCodeConfig config);

    void reset();
}
