/*
 * Hosts an auto-playing vertical carousel that shows one item at a time from a list of
 * ModuleItemV3. setData swaps the adapter contents and stores the list. With fewer than two items
 * it also pauses autoplay. start uses the stored list to begin autoplay only for lists of two or
 * more items, while pause always stops it.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.MRCTopComponentAdapter
import com.leochuan.AutoPlayRecyclerView
import com.leochuan.ScaleLayoutManager

class MRCTopComponentLayout constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var itemList: List<ModuleItemV3>? = null

    /**
     * Starts empty and is attached once during init. setData replaces its contents and does not
     * create a new adapter.
     */
    private var mAdapter: MRCTopComponentAdapter? = MRCTopComponentAdapter(emptyList())

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_layout_mrc_top_component, this)
        initView(context)
    }

    private fun initView(context: Context) {
        setupLayoutManager(context)
        findViewById<AutoPlayRecyclerView>(R.id.autoPlayRecyclerView)?.setAdapter(mAdapter)
    }

    private fun setupLayoutManager(context: Context) {
        // A minimum scale of 1 keeps items from shrinking, and one visible item makes the carousel
        // show a single card.
        val layoutManager = ScaleLayoutManager.Builder(context, 10)
            .setOrientation(ScaleLayoutManager.VERTICAL)
            .setMinScale(1f)
            .setMaxVisibleItemCount(1)
            .build()
        findViewById<AutoPlayRecyclerView>(R.id.autoPlayRecyclerView)?.setLayoutManager(layoutManager)
    }

    fun setData(itemList: List<ModuleItemV3>) {
        // Kept so that start() can recheck the item count later.
        this.itemList = itemList
        mAdapter?.setNewData(itemList)
        checkAnimation(itemList)
    }

    /**
     * Returns true for two or more items. For null, zero or one item it pauses autoplay as a side
     * effect and returns false. For example, a one-item setData pauses autoplay, and a later
     * start() does nothing.
     */
    private fun checkAnimation(itemList: List<ModuleItemV3>?): Boolean {
        if ((itemList?.size ?: 0) > 1) return true
        findViewById<AutoPlayRecyclerView>(R.id.autoPlayRecyclerView)?.pause()
        return false
    }

    fun start() {
        if (checkAnimation(itemList)) {
            findViewById<AutoPlayRecyclerView>(R.id.autoPlayRecyclerView)?.start()
        }
    }

    fun pause() {
        findViewById<AutoPlayRecyclerView>(R.id.autoPlayRecyclerView)?.pause()
    }

}
