/*
 * Hosts a four-column grid menu: the constructor inflates the layout and then builds the grid and
 * its adapter, and setItems hands a ModuleGroupV3's item list to that adapter.
 */
package com.torderix.msx.uiwidget.components.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.msx.uiwidget.R

/**
 * 四宫格菜单View
 */
class TableToFourMenuView : LinearLayout {

    /**
     * Read as the grid span count only in initView during construction, so assigning it later does
     * not change the number of columns.
     */
    var showItemNum = 4
    private var mAdapter : TableToFourMenuItemAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_home_grild_menu_layout, this)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager  = GridLayoutManager(context, showItemNum)
        mAdapter = TableToFourMenuItemAdapter()
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
    }

    fun setItems(v3: ModuleGroupV3?) {
        // 只有明确为空列表时才保留原数据，v3 为空时清空
        if (v3?.itemList?.isEmpty() == true) {
            return
        }
        // Example: an itemList of size 0 keeps the current items, while a null v3 or a null
        // itemList passes null to setNewData.
        mAdapter?.setNewData(v3?.itemList)
    }

}
