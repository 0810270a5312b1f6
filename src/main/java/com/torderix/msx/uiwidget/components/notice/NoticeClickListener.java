package com.torderix.msx.uiwidget.components.notice;

/**
 * Clicks on, and turns of, a scrolling notice view; positions index its notice list.
 */
public interface NoticeClickListener {
    void onClick(int position);

    void onShowCurrent(int position);
}
