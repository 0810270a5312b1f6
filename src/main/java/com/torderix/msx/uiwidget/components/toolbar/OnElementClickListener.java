/*
 * Integer element codes sent to onClick(int); the shown toolbars use only WEATHER, MIDDLE and
 * LEFT.
 */
package com.torderix.msx.uiwidget.components.toolbar;

public interface OnElementClickListener {
    // 天气布局
    int ELEMENT_WEATHER = 0;
    // 右侧功能按钮布局
    int ELEMENT_RIGHT = 1;
    // 中间布局
    int ELEMENT_MIDDLE = 2;

    //左侧顶部按钮布局
    int ELEMENT_LEFT = 3;

    //右侧2号顶部按钮布局
    int ELEMENT_RIGHT2 = 4;

    void onClick(int element);
}
