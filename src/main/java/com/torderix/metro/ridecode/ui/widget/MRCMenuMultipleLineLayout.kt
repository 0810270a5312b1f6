/*
 * Shows a menu list as a grid inflated from a fixed layout. Each setData call builds a new adapter
 * and sets the column count from the item count. Item clicks reach the caller as a bare position.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.MRCMenuMultipleLineAdapter
import com.torderix.msx.uiwidget.components.OnListItemClickListener

class MRCMenuMultipleLineLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var mAdapter: MRCMenuMultipleLineAdapter? = null
    private var defaultMaxSize = 4

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_layout_mrc_menu_multiple_line, this)
    }

    fun setData(menus: List<ModuleItemV3>?, clickListener: OnListItemClickListener) {
        // Null or empty input returns early, so any grid and adapter from an earlier call stay as
        // they were.
        if (menus == null || menus.isEmpty()) return
        mAdapter = MRCMenuMultipleLineAdapter(menus)
        // The column count is the item count capped at defaultMaxSize. For example, 3 items give 3
        // columns, and 6 items give 4 columns over two rows (4 + 2).
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager =
            GridLayoutManager(
                context,
                if (menus.size <= defaultMaxSize) menus.size else defaultMaxSize
            )
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            clickListener.onItemClick(position)
        }
    }
}
