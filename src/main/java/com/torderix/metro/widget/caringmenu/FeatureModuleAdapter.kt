/*
 * Binds menu entries into grid cells that show a title and an icon, and sends each tap according
 * to the kind of entry. Every tap first records a statistic with the item code. Permission entries
 * and scan entries are posted on the default EventBus as PermissionEventV3, tagged "permission" or
 * "scan", for a subscriber to handle. All other entries go through RouterUtil.
 */
package com.torderix.metro.widget.caringmenu

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.tools.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class FeatureModuleAdapter : BaseQuickAdapter<ModuleItemV3, BaseViewHolder>(R.layout.hp_itemview_feature_module) {
    override fun convert(holder: BaseViewHolder, data: ModuleItemV3?) {
        holder.itemView.apply {
            // The listener is set again on each bind, so a recycled cell acts on its current data;
            // a null item does nothing on tap.
            setOnClickListener {
                if (data == null) return@setOnClickListener
                Util.addStatistics(data.itemCode)
                // A remark starting with "android.permission" marks an entry that needs a
                // permission, and this check comes before the scan URL check.
                if (!StringUtil.isEmpty(data.remark) && data.remark.startsWith("android.permission")) {
                    EventBus.getDefault().post(PermissionEventV3("permission", data))
                } else {
                    if (TextUtils.equals(data.itemUrl, "msx://m.torderix.com/scan/index") ||
                            TextUtils.equals(data.itemUrl, "BWTScanPage")) {
                        //扫码乘车
                        EventBus.getDefault().post(PermissionEventV3("scan", data))
                    } else {
                        RouterUtil.navigateByModuleItemV3(mContext, data)
                    }
                }
            }

            findViewById<TextView>(R.id.tv_title).text = data?.itemName


            // The placeholder shows until the icon loads; with no icon path no request is made.
            data?.itemIcon?.let { path ->
                Glide.with(holder.itemView.context)
                        .load(path)
                        .placeholder(R.drawable.uibiz_default_placeholder)
                        .into(findViewById<ImageView>(R.id.iv_icon))

            }
        }
    }
}
