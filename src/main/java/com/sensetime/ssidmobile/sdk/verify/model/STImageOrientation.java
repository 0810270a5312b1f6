package com.sensetime.ssidmobile.sdk.verify.model;

/**
 * @Title: STImageOrientation
 * @Description: 图像方向
 */
public @interface STImageOrientation {
    /**
     * 正上
     */
    int UP = 0;
    /**
     * 向左
     */
    int LEFT = 1;
    /**
     * 正下
     */
    int DOWN = 2;
    /**
     * 向右
     */
    int RIGHT = 3;
}
