/*
 * Binds menu items to icon-and-name cells and decides, each time a cell reports exposure, whether
 * to show its red dot. The icon is hidden when the item has no icon URL or the image fails to
 * load. The red dot depends on the current city, on whether the item is the pay sequence entry,
 * and on whether that entry was already clicked, as read from PromptCacheHelper.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.PromptCacheHelper
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.ridecode.ui.widget.MRCMenuLayout
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MRCMenuAdapter(data: List<ModuleItemV3>?) :
    BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.ride_item_mrc_menu, data) {
    override fun convert(helper: BaseViewHolder, item: ModuleItemV3?) {
        item?.let { item ->
            helper.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.VISIBLE
            if (item.itemIcon == null || item.itemIcon.isEmpty()) {
                helper.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
            }

            //加载icon
            GlideImageLoader.loadDrawableWithCallback(helper.itemView.findViewById(R.id.iv_icon),
                helper.itemView.context,
                item.itemIcon,
                { _: Drawable -> },
                { _: Drawable? ->
                    helper.itemView.findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
                })
            helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.itemName
            helper.itemView.findViewById<ExposureLinearLayout>(R.id.rootview)
                .setExposureCallback(object : IExposureCallback {
                    override fun show() {
                        // The red dot is evaluated on exposure rather than at bind time, so it
                        // reflects the clicked flag at the moment the cell is shown.
                        setRedDot(
                            item,
                            helper.itemView.findViewById(R.id.iv_red_dot)
                        )
                    }
                })
        }
    }

    /**
     * 设置无锡城市的 红点展示逻辑修改
     * @param moduleItemV3
     * @param ivRedDot
     */
    private fun setRedDot(moduleItemV3: ModuleItemV3?, ivRedDot: ImageView) {
        val isWuXi = CityHelper.isWuXi()
        // All three conditions must hold for VISIBLE. For example, a pay sequence item in another
        // city, or one already clicked, gets GONE.
        if (isWuXi && MRCMenuLayout.isPaySequenceItem(moduleItemV3) && !PromptCacheHelper.getPaySequenceClicked()) {
            ivRedDot.visibility = View.VISIBLE
        } else {
            ivRedDot.visibility = View.GONE
        }
    }
}
