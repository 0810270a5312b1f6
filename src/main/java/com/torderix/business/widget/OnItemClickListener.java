package com.torderix.business.widget;

import android.view.View;

/**
 * Told which item of a list or tag layout was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
