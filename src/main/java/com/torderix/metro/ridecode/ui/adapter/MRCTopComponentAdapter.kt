/*
 * Binds each item to a top component cell by converting it into MRCTopComponentParams and handing
 * those to the cell layout's initData.
 */
package com.torderix.metro.ridecode.ui.adapter

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.MRCTopComponentParams
import com.torderix.metro.ridecode.ui.layout.MRCTopComponentItemLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MRCTopComponentAdapter(data: List<ModuleItemV3>?) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.ride_item_mrc_top_component, data) {

    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        item?.let {
            (helper.itemView.rootView as MRCTopComponentItemLayout)
                .initData(getMRCTopComponentParams(item))
        }
    }


    /**
     * Several item fields are reused for other meanings. cornerMarkUrl supplies the background,
     * itemDesc the title color value and itemCode the tracking event, so changing these item
     * fields changes what the layout shows.
     */
    private fun getMRCTopComponentParams(item: ModuleItemV3): MRCTopComponentParams {
        val params = MRCTopComponentParams()
        params.title = item.itemName
        params.jump_url = item.itemUrl
        params.url_icon = item.itemIcon
        params.url_background = item.cornerMarkUrl
        params.color_title = item.itemDesc
        params.trackingEvent = item.itemCode
        return params
    }
}
