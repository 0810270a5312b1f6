/*
 * Binds ModuleItemV3Data rows to the browse-mode item layout. Each row shows an icon loaded with
 * Glide under a default placeholder and the item name, and opens the item's URL through the router
 * when tapped.
 */
package com.torderix.metro.homepage.browsemode

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.torderix.metro.homepage.browsemode.presenter.ModuleItemV3Data
import com.torderix.router.Router
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BrowseModeAdapter(data: MutableList<ModuleItemV3Data>?) :
    BaseMultiItemQuickAdapter<ModuleItemV3Data, BaseViewHolder>(data) {

    init {
        // Only view type 0 is registered, so every row uses this one layout.
        addItemType(0, R.layout.hp_home_browse_mode_item)
    }

    override fun convert(helper: BaseViewHolder, item: ModuleItemV3Data?) {
        val icon = helper.getView<ImageView>(R.id.icon)
        val title = helper.getView<TextView>(R.id.title)
        Glide.with(icon.context).load(item?.itemIcon)
            .placeholder(R.drawable.mine_menu_default_icon)
            .into(icon)
        title.text = item?.itemName
        // Rows are recycled, so the listener is set again on every bind to capture the item
        // currently shown.
        helper.itemView.setOnClickListener {
            Router.getInstance().buildWithUrl(item?.itemUrl)
                .navigation()
        }
    }
}
