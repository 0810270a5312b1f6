package com.torderix.metro.widget.caringmenu

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.extensions.dp

/**
 * Even gaps between the cells of the caring-mode menu grid: a gap between columns and between
 * rows, none on the outer edges.
 */
class MarginItemDecoration(private val spanCount: Int, private val space: Int = 10.dp) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return
        }
        val column = position % spanCount
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) {
            outRect.top = space
        }
    }
}
