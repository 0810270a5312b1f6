/*
 * Splits horizontalSpace between the cells of each row so every cell gives up the same width, and
 * adds verticalSpace above every row except the first.
 */
package com.torderix.metro.skinlib.widgets

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid: horizontalSpace between columns, verticalSpace between rows (in px).
 */
class GridDivItemDecoration(private val horizontalSpace: Int, private val verticalSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any layout manager other than a GridLayoutManager is treated as a single column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val column = position % spanCount
        // Example: 3 columns and a 30 px space give left/right of 0/20, 10/10 and 20/0. Each cell
        // loses 20 px, and each gap between two cells is 30 px.
        outRect.left = column * horizontalSpace / spanCount
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
        if (position >= spanCount) {
            outRect.top = verticalSpace
        }
    }
}
