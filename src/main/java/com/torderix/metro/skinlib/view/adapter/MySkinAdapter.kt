/*
 * Binds a mixed list of skin rows to one shared layout, choosing how to fill each row by the view
 * type the item reports. A default row shows a fixed background and logo. A theme row loads its
 * image through Glide with only the top corners rounded. An expired row shows a count label and
 * returns early. Default and theme rows then fall through to a shared block that fills the status
 * label, title and validity text when the item is a Theme.
 */
package com.torderix.metro.skinlib.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torderix.metro.extensions.dp
import com.torderix.metro.skinlib.R
import com.torderix.metro.skinlib.constants.SkinItemType
import com.torderix.metro.skinlib.entity.ExpiredSkinEntity
import com.torderix.metro.skinlib.entity.Theme
import com.torderix.metro.skinlib.widgets.RoundedCornersTransform
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * description：我的皮肤适配器
 */
class MySkinAdapter(data: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * All three types inflate the same layout, so holders are recycled across types and convert
     * must set each view's visibility for every type.
     */
    init {
        addItemType(SkinItemType.DEFAULT_SKIN_ITEM, R.layout.skin_theme_item_my_skin)
        addItemType(SkinItemType.SKIN_ITEM, R.layout.skin_theme_item_my_skin)
        addItemType(SkinItemType.EXPIRED_SKIN_ITEM, R.layout.skin_theme_item_my_skin)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        val mainPictureIv = helper.getView<ImageView>(R.id.skin_main_picture)
        val defaultLogoIv = helper.getView<ImageView>(R.id.default_logo)
        val skinUsedTv = helper.getView<TextView>(R.id.tv_skin_used)
        val expiredNumLL = helper.getView<LinearLayout>(R.id.ll_expired_num)
        val expiredNumTv = helper.getView<TextView>(R.id.tv_expired_num)
        // Hidden up front so a holder recycled from an expired row does not keep showing its
        // count.
        expiredNumLL.visibility = View.GONE

        when (helper.itemViewType) {
            SkinItemType.DEFAULT_SKIN_ITEM -> {
                mainPictureIv.setImageResource(R.drawable.skin_theme_shape_default_skin_bg)
                defaultLogoIv.visibility = View.VISIBLE
                defaultLogoIv.setImageResource(R.drawable.skin_theme_icon_valid_skin)
            }
            SkinItemType.SKIN_ITEM -> {
                if (item is Theme) {
                    // The corner radius is 12 converted by the dp extension.
                    val transform = RoundedCornersTransform(mContext, 12.dp)
                    transform.setNeedCorner(true, true, false, false) //上左，上右，下左，下右
                    defaultLogoIv.visibility = View.GONE
                    Glide.with(mContext).load(item.themeImage).transform(transform).into(
                        mainPictureIv
                    )
                }
            }
            SkinItemType.EXPIRED_SKIN_ITEM -> {
                if (item is ExpiredSkinEntity) {
                    mainPictureIv.setImageDrawable(null)
                    defaultLogoIv.visibility = View.VISIBLE
                    skinUsedTv.visibility = View.GONE
                    defaultLogoIv.setImageResource(R.drawable.skin_theme_icon_expired_skin)
                    expiredNumLL.visibility = View.VISIBLE
                    expiredNumTv.text = "已失效皮肤(${item.count})"
                }
                // Returning here skips the status and title block below, so an expired row keeps
                // its status label hidden and its title and validity text untouched.
                return
            }

        }

        if (item is Theme) {
            val theme = item
            // Selected and valid shows the in-use label; valid but not selected hides the label;
            // any invalid theme shows the expired label whether or not it is selected.
            if (theme.isSelectTheme() && theme.isValid()) {
                skinUsedTv.visibility = View.VISIBLE
                skinUsedTv.text = "使用中"
            } else if (theme.isValid()) {
                skinUsedTv.visibility = View.GONE
            } else {
                skinUsedTv.visibility = View.VISIBLE
                skinUsedTv.text = "已失效"
            }
            helper.setText(R.id.tv_skin_title, theme.themeReleaseName)
            helper.setText(R.id.tv_skin_validity, theme.themeReleaseExp)
        }

    }

}
