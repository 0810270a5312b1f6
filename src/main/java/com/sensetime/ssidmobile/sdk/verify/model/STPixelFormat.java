/*
 * Integer codes 0 to 5 naming pixel layouts, used as the format value of STImage.
 */
package com.sensetime.ssidmobile.sdk.verify.model;

/**
 * @Title: STPixelFormat
 * @Description: 图像格式
 */
public @interface STPixelFormat {
    /**
     * 灰度图
     */
    int GRAY8 = 0;

    int YUV420P = 1;

    int NV12 = 2;

    int NV21 = 3;

    int BGRA8888 = 4;

    int BGR888 = 5;
}
