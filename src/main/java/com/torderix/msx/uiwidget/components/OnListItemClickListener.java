package com.torderix.msx.uiwidget.components;

/**
 * Click on the item at a position of a widget's list.
 */
public interface OnListItemClickListener {
    void onItemClick(int position);
}
