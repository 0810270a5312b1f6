package com.torderix.jsbridge.view.widget.segbar;

/**
 * Told which segment of the navigation bar's segmented title was tapped.
 */
public interface SegActionCallBack {
    void segAction(int index);
}
