package com.torderix.msx.uiwidget.components.notice;

import android.view.View;

/**
 * One row a scrolling notice view turns through.
 */
public interface IScrollItemView {
    void show(NoticeModel noticesModel);

    View getView();

    int getType();
}
