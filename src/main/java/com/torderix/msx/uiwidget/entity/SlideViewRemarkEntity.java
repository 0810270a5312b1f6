package com.torderix.msx.uiwidget.entity;

/**
 * A slide module's remark JSON; noContent switches the items' text off.
 */
public class SlideViewRemarkEntity {

    private boolean noContent;

    public boolean isNoContent() {
        return noContent;
    }
}
