/*
 * Inflates a layout that holds a RecyclerView and fills it with a grid of menu items. Clicks go to
 * the caller's listener, and a tap on the pay-sequence item is recorded.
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
import com.torderix.metro.ridecode.ui.adapter.MRCMenuAdapter
import com.torderix.metro.ridecode.ui.helper.PromptCacheHelper
import com.torderix.msx.uiwidget.components.OnListItemClickListener

class MRCMenuLayout : FrameLayout {
    private var mAdapter: MRCMenuAdapter? = null
    /**
     * This is the maximum number of grid columns.
     */
    private var defaultMaxSize = 4
    

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.ride_layout_mrc_menu, this)
    }

    fun setData(menus: List<ModuleItemV3>?, clickListener: OnListItemClickListener){
        // A null or empty list returns early and leaves any earlier adapter in place.
        if (menus.isNullOrEmpty()){
            return
        }
        mAdapter = MRCMenuAdapter(menus)
        // The column count is the smaller of the list size and 4, so 3 items give 3 columns and 7
        // items give 4 columns in two rows.
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = GridLayoutManager(context, if (menus.size <= defaultMaxSize) menus.size else defaultMaxSize)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter

        // The caller's listener runs before the click is recorded, and the list passed to setData
        // is the one read later.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            clickListener.onItemClick(position)
            recordClickState(menus, position)
        }
    }

    private fun recordClickState(menus: List<ModuleItemV3>, position: Int){
        val item: ModuleItemV3? = menus[position]
        if (item != null && isPaySequenceItem(item)){
            PromptCacheHelper.setPaySequenceClicked(true)
        }
    }

    companion object{
        /**
         * An item matches only when its itemUrl equals "BWTPaySequencePage"; a null item never
         * matches.
         */
        fun isPaySequenceItem(moduleItemV3: ModuleItemV3?): Boolean{
            return "BWTPaySequencePage" == moduleItemV3?.itemUrl
        }
    }
}
