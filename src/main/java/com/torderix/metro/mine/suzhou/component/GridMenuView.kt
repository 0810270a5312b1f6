/*
 * Shows one configured module group as a four-column grid, with an optional toggle cell that
 * reveals the items that do not fit. setMenuData picks the group, and showGridMenu copies its
 * items into menuList. updateAdapter then turns menuList and the isExpanded flag into adapter
 * rows. A tap on a grid cell is routed through RouterUtil, while a tap on the toggle lays the rows
 * out in the opposite state and then redraws the toggle cell.
 */
package com.torderix.metro.mine.suzhou.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.mine.suzhou.adapter.ExpandItem
import com.torderix.metro.mine.suzhou.adapter.GridItem
import com.torderix.metro.mine.suzhou.adapter.MineAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

class GridMenuView : FrameLayout {

    /**
     * This is the number of cells shown while collapsed. When there are more items than this, only
     * the first MAX_EXPAND_SIZE - 1 items are shown and the toggle takes the last cell.
     */
    var MAX_EXPAND_SIZE = 8

    private val menuList: MutableList<ModuleItemV3> = ArrayList()

    /**
     * Holds the state last applied by updateAdapter and survives showGridMenu calls, so new data
     * is laid out in the current expanded or collapsed state.
     */
    private var isExpanded = false

    private var mineAdapter: MineAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.mine_suzhou_grid_view_layout, this)
        findViewById<RecyclerView>(R.id.mine_rl_menu_container).layoutManager = GridLayoutManager(context, 4)
        mineAdapter = MineAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.mine_rl_menu_container).adapter = mineAdapter
        mineAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            if (item is GridItem) {
                RouterUtil.navigateByModuleItemV3(context, item.moduleItemV3)
            } else if (item is ExpandItem) {
                // On the append path the same ExpandItem stays in the list, so flipping its flag
                // and notifying its position redraws it. The rebuild path already puts a fresh
                // ExpandItem carrying the new state at this same position.
                val isNowExpand = item.isExpanded
                updateAdapter(!isNowExpand)
                item.isExpanded = !isNowExpand
                mineAdapter?.notifyItemChanged(position)
            }
        }
    }

    fun showGridMenu(moduleGroup: ModuleGroupV3) {
        visibility = VISIBLE
        menuList.clear()
        menuList.addAll(moduleGroup.itemList)
        updateAdapter(isExpanded)
        findViewById<TextView>(R.id.grid_menu_title).text = moduleGroup.groupName
    }

    /**
     * With 10 items and the default of 8, the collapsed rows are items 0-6 followed by the toggle.
     * Expanding appends items 7-9 after the toggle. With 8 or fewer items, every item is shown, no
     * toggle is added and the stored flag is left unchanged.
     */
    private fun updateAdapter(isExpanded: Boolean) {
        if (menuList.size > MAX_EXPAND_SIZE) {
            // Expanding from the collapsed state only appends the hidden items
            if (this.isExpanded != isExpanded && !this.isExpanded) {
                val items = menuList.subList(MAX_EXPAND_SIZE - 1, menuList.size)
                mineAdapter?.data?.addAll(toGridList(items))
                mineAdapter?.notifyDataSetChanged()
            } else {
                val newData: MutableList<MultiItemEntity> =
                    toGridList(menuList.subList(0, MAX_EXPAND_SIZE - 1)).toMutableList()
                newData.add(ExpandItem(isExpanded))
                if (isExpanded) {
                    val items = menuList.subList(MAX_EXPAND_SIZE - 1, menuList.size)
                    newData.addAll(toGridList(items))
                }
                mineAdapter?.setNewData(newData.toMutableList())
            }
            this.isExpanded = isExpanded
        } else {
            mineAdapter?.setNewData(toGridList(menuList))
        }
    }

    fun setMenuData(groups: List<ModuleGroupV3>) {
        // Only the first group whose appAssociate is 11 is used, and a missing group or an empty
        // item list hides the view.
        val gridGroups = groups.firstOrNull { it.appAssociate == 11 }
        if (gridGroups != null && !gridGroups.itemList.isNullOrEmpty()) {
            showGridMenu(gridGroups)
        } else {
            visibility = GONE
        }
    }

    private fun toGridList(items: List<ModuleItemV3>): List<GridItem> {
        return items.map { GridItem(it) }.toMutableList()
    }
}
