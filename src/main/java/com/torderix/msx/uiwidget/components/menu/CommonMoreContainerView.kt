/*
 * Titled horizontal strip that shows a module group's items in a RecyclerView and uses the group
 * name as the title. setItems defers its work to a post on the list, so each item's width comes
 * from the list's measured width split into showItemNum equal slots.
 */
package com.torderix.msx.uiwidget.components.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.msx.uiwidget.R
import com.torderix.msx.uiwidget.components.OnListItemClickListener

class CommonMoreContainerView : LinearLayout {
    private var mAdapter: MoreFeatureItemAdapter? = null
    var showItemNum = 5

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_home_more_layout, this)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAdapter = MoreFeatureItemAdapter()
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter

    }

    fun setItems(v3: ModuleGroupV3?, listener: OnListItemClickListener) {
        // Returns only for a present but empty list; a null group or null list still goes on and
        // sets a null title.
        if (v3?.itemList?.isEmpty() == true) {
            return
        }
        findViewById<RecyclerView>(R.id.recyclerview)?.apply {
            post {
                this@CommonMoreContainerView.findViewById<TextView>(R.id.tv_title)?.text = v3?.groupName
                mAdapter?.listener = listener
                with(this@CommonMoreContainerView.findViewById<RecyclerView>(R.id.recyclerview)) {
                    // Example: width 1080 with padding 20 on each side and showItemNum 5 gives
                    // (1080 - 40) / 5 = 208 pixels per item; integer division drops any remainder.
                    mAdapter?.itemWidth =
                        (measuredWidth - (paddingStart + paddingEnd)) / showItemNum
                }
                mAdapter?.setNewData(v3?.itemList)
            }
        }
    }
}
