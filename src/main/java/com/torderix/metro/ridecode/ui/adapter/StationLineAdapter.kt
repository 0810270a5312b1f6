/*
 * Lists a city's lines and highlights the row whose line_no matches the selection set through
 * setSelect.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.widget.TextView

import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.LineInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @desc ：车站当前城市内的线路
 */
class StationLineAdapter : BaseQuickAdapter<LineInfo, BaseViewHolder>(R.layout.ride_item_station_line) {

    private var mLineInfo: LineInfo? = null

    override fun convert(helper: BaseViewHolder, data: LineInfo?) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_content).text = data?.line_name
            // With no selection the right side is null, so only a row whose data or line_no is
            // null gets selected.
            findViewById<TextView>(R.id.tv_content).isSelected = data?.line_no == mLineInfo?.line_no
        }
    }

    fun setSelect(lineInfo: LineInfo?) {
        mLineInfo = lineInfo
        notifyDataSetChanged()
    }
}
