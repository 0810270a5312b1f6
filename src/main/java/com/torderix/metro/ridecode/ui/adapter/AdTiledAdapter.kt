/*
 * Binds advertisement entries to tiled rows. Each row loads the ad image into its view, reports an
 * exposure when its root layout signals show(), and routes a click through onAdClick. Clicks and
 * exposures both report under the "member_banner_ad" tag, and a click navigates by the ad's
 * jumpLink when one is set.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.text.TextUtils
import android.view.View
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.ridecode.ui.utils.clickEvent
import com.torderix.metro.ridecode.ui.utils.exposeEvent
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdTiledAdapter(data: List<AdvertInfo>?) :
    BaseQuickAdapter<AdvertInfo, BaseViewHolder>(R.layout.ride_list_item_ad_tiled, data) {
    override fun convert(helper: BaseViewHolder, item: AdvertInfo?) {
        // A null entry leaves the recycled row untouched, so it keeps whatever image and listeners
        // it had before.
        item?.let { item ->
            GlideImageLoader.loadImage(
                helper.itemView.findViewById(R.id.iv),
                R.drawable.uibiz_default_placeholder,
                item.resourceUploadPatch
            )
            helper.itemView.findViewById<ExposureFrameLayout>(R.id.root_view)
                .setOnClickListener(object : SafeOnClickListener(800L) {
                    override fun onSafeClick(v: View?) {
                        onAdClick(item)
                    }
                })
            helper.itemView.findViewById<ExposureFrameLayout>(R.id.root_view)
                .setExposureCallback(object : IExposureCallback {
                    override fun show() {
                        item.exposeEvent("member_banner_ad")
                    }
                })
        }
    }

    /**
     * 处理广告点击事件.
     *
     * @param advertInfo
     */
    private fun onAdClick(advertInfo: AdvertInfo?) {
        if (advertInfo == null) {
            return
        }
        // The click is reported before any navigation, so it is recorded even when jumpLink is
        // empty.
        advertInfo.clickEvent("member_banner_ad")
        val jumpLink = advertInfo.jumpLink
        if (!TextUtils.isEmpty(jumpLink)) {
            if (jumpLink.contains("://")) {
                //URL跳转
                Router.getInstance().buildWithUrl(jumpLink).navigation(mContext)
            } else {
                //路由跳转
                Router.getInstance().buildWithName(jumpLink).navigation(mContext)
            }
        }
    }
}
