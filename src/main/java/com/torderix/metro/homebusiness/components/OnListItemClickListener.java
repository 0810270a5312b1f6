/*
 * Callback that reports a clicked list item only by its adapter position.
 */
package com.torderix.metro.homebusiness.components;

public interface OnListItemClickListener {

    void onItemClick(int position);
}
