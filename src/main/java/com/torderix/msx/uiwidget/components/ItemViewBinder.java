package com.torderix.msx.uiwidget.components;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fills one list item's view holder with its data (the widget kit's name for the business
 * library's {@link com.torderix.business.adapter.ItemViewBinder}).
 */
public interface ItemViewBinder<T, VH extends RecyclerView.ViewHolder>
        extends com.torderix.business.adapter.ItemViewBinder<T, VH> {
}
