package com.torderix.msx.uiwidget.components;

import java.util.List;

/**
 * Single-type adapter whose rows are created and bound by one {@link ItemViewBinder}.
 */
public class BinderAdapter extends com.torderix.business.adapter.BinderAdapter {

    public BinderAdapter(List<?> data, com.torderix.business.adapter.ItemViewBinder itemViewBinder) {
        super(data, itemViewBinder);
    }
}
