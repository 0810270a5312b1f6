/*
 * Shows banner ads at a fixed width and height from the constructor. Each image loads with
 * rounded-corner options and a placeholder that is also used on error.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.widget.tramsform.RoundedCornerTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @desc ：顶部广告
 */
class TopBannerAdapter(private val width: Int, private val height: Int) :
    BaseQuickAdapter<AdvertInfo, BaseViewHolder>(R.layout.ride_item_top_banner, null) {


    override fun convert(helper: BaseViewHolder, item: AdvertInfo) {
        // The same params object gets width and height in pixels on every bind, so each recycled
        // item is sized again.
        val lp = helper.getView<View>(R.id.cl).layoutParams
        lp.width = width
        lp.height = height
        helper.getView<View>(R.id.cl).layoutParams = lp

        // DiskCacheStrategy.DATA caches the fetched source data rather than the decoded result,
        // and mContext is the base adapter's context field.
        Glide.with(mContext)
            .load(item.resourceUploadPatch)
            .dontTransform()
            .apply(RoundedCornerTransformation.getRequestOptions(8))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .error(com.torderix.metro.ridecode.ui.R.drawable.place_main_bottom)
            .placeholder(com.torderix.metro.ridecode.ui.R.drawable.place_main_bottom)
            .into(helper.getView<ImageView>(R.id.iv_adv))
    }
}
