/*
 * Binds City entries to rows of a quick-adapter list, showing each city name and styling rows by
 * position: layout position 0 gets the selected background with white text, and all others get the
 * unselected background with the primary colour.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class YRCCityAdapter(data: List<City>?) : BaseQuickAdapter<City, BaseViewHolder>(
    R.layout.ride_item_yrc_city_list_suzhou, data) {
    /**
     * Both branches set the background and the text colour because views are recycled, so a row
     * never keeps the style of its earlier position; a null item clears the name.
     */
    override fun convert(helper: BaseViewHolder, item: City?) {
        helper.itemView.findViewById<TextView>(R.id.tv_city).text = item?.cityName
        if (helper.layoutPosition == 0) {
            // the first item is shown as selected
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_ride_item).setBackgroundResource(R.drawable.ride_city_selected_item)
            helper.itemView.findViewById<TextView>(R.id.tv_city).setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_ride_item).setBackgroundResource(R.drawable.ride_city_unselected_item)
            helper.itemView.findViewById<TextView>(R.id.tv_city).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }
    }
}
