/*
 * Shows menu items in one horizontal scrolling row, with each item's width computed from the
 * list's measured width. setData hides the layout for null or empty input. Otherwise it posts the
 * setup to the list so that measuredWidth is already set. The posted setup creates a layout
 * manager and a new ScrollMenuAdapter, passes it the click listener and item width, and then loads
 * the data.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.ScrollMenuAdapter
import com.torderix.msx.uiwidget.components.OnListItemClickListener

class ScrollMenuLayout(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private var mAdapter: ScrollMenuAdapter? = null
    var DEFAULT_VISIBLE_ITEM_NUM = 5

    init {
        LayoutInflater.from(context).inflate(R.layout.uibiz_scroll_menu_layout, this)
    }

    fun setData(data: List<ModuleItemV3>?, listener: OnListItemClickListener) {
        if (data.isNullOrEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        findViewById<RecyclerViewWrapper>(R.id.recyclerView)?.post {
            val gridLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerViewWrapper>(R.id.recyclerView)?.layoutManager = gridLayoutManager
            mAdapter = ScrollMenuAdapter().apply {
                findViewById<RecyclerViewWrapper>(R.id.recyclerView)?.adapter = this
                this.listener = listener

                // The usable width leaves out the list's horizontal padding. If the list view is
                // missing, the width is 0, which makes every item width 0.
                val width: Int = findViewById<RecyclerViewWrapper>(R.id.recyclerView)?.run {
                    measuredWidth - (paddingStart + paddingEnd)
                } ?: 0

                val itemNum = if (data.size >= DEFAULT_VISIBLE_ITEM_NUM) DEFAULT_VISIBLE_ITEM_NUM else data.size

                // When the menu overflows, size items so that a partial item hints at scrolling
                val fItemWidth = if (data.size > DEFAULT_VISIBLE_ITEM_NUM) {
                    if (CityHelper.isHefei()) {
                        width/(itemNum + 0.5)
                    } else {
                        width/(itemNum - 0.5)
                    }
                } else {
                    width/itemNum
                }.toInt()

                itemWidth = fItemWidth
                setNewData(data)
            }

        }

    }

}
