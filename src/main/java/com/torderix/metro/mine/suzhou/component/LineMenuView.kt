/*
 * Lists the items of one configured module group vertically and routes a tapped item through
 * RouterUtil. setMenuData selects the group, and showMenu decides the view's visibility and feeds
 * the adapter.
 */
package com.torderix.metro.mine.suzhou.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.mine.suzhou.adapter.MineLineMenuAdapter

class LineMenuView : FrameLayout {
    /**
     * Starts with no data, and rows arrive only through setNewData in showMenu.
     */
    private val lineAdapter = MineLineMenuAdapter(null)

    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.mine_suzhou_menuview_layout, this)
        val recyclerView = findViewById<RecyclerView>(R.id.mine_ll_menu_container)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = lineAdapter
        // The cast relies on every adapter row being a ModuleItemV3, which holds because showMenu
        // feeds the adapter only the group's itemList.
        lineAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ModuleItemV3
            RouterUtil.navigateByModuleItemV3(context, item)
        }
    }

    fun setMenuData(groups: List<ModuleGroupV3>) {
        // Picks the first group whose appAssociate is 12, or null when none matches, which
        // showMenu treats as hidden.
        val lineGroup = groups.firstOrNull { it.appAssociate == 12 }
        showMenu(lineGroup)
    }

    fun showMenu(moduleGroupV3: ModuleGroupV3?) {
        if (moduleGroupV3 == null) {
            visibility = GONE
            return
        }
        val itemList = moduleGroupV3.itemList
        // The view is shown only when the group exists and has at least one item. Otherwise it is
        // hidden, and the adapter keeps whatever rows it had before.
        if (!itemList.isNullOrEmpty()) {
            visibility = VISIBLE
            lineAdapter.setNewData(itemList)
        } else {
            visibility = GONE
        }
    }

}
