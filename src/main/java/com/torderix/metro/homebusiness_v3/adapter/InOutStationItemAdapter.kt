/*
 * Binds each station discount entry to a row showing its name and a negative amount in yuan. The
 * stored amount is divided by 100 and formatted to a fixed number of decimals before the "-¥"
 * prefix is added.
 */
package com.torderix.metro.homebusiness_v3.adapter

import android.widget.TextView

import com.torderix.metro.homebusiness_common.R
import com.torderix.metro.homebusiness_v3.entity.InOutStationDiscountEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

class InOutStationItemAdapter(data: List<InOutStationDiscountEntity>?) :
        BaseQuickAdapter<InOutStationDiscountEntity, BaseViewHolder>(R.layout.in_out_station_item, data) {


    override fun convert(helper: BaseViewHolder, item: InOutStationDiscountEntity?) {
        if (item != null) {
            val titleTv = helper.itemView.findViewById<TextView>(R.id.title_tv)
            val amountPayableTv = helper.itemView.findViewById<TextView>(R.id.amount_payable_tv)
            titleTv.text = item.discount_name
            // For example, a discount_amount of 250f becomes 2.5, is formatted as "2.50" and is
            // shown as "-¥2.50".
            var amount = "-¥" + percentFloatString(item.discount_amount, 100f, 2)
            amountPayableTv.text = amount
        }
    }

    private fun   percentFloatString(numerator:Float, denominator:Float, decimals:Int):String{
      // With decimals set to 2 the pattern is "0.00", which always prints two digits after the
      // point. With decimals at 0 or below the pattern is "0" and no point is printed.
      var  decimalFormat = DecimalFormat(if (decimals > 0) "0." + "0".repeat(decimals) else "0");
        return decimalFormat.format(numerator / denominator)
    }

}
