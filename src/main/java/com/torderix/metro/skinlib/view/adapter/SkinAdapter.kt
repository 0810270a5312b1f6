/*
 * Binds a list of Theme items to a row with a title and one action button. The button's text,
 * color and background depend on whether the row's theme id equals the current theme id kept by
 * SkinStorageManager. A click passes the row's item to mOnButtonClickListener, which the owner
 * sets.
 */
package com.torderix.metro.skinlib.view.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torderix.metro.skinlib.R
import com.torderix.metro.skinlib.entity.Theme
import com.torderix.metro.skinlib.storage.SkinStorageManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SkinAdapter(data: MutableList<Theme>?) :
    BaseQuickAdapter<Theme, BaseViewHolder>(R.layout.item_skin, data) {

    /**
     * Optional callback; while it is null, button clicks do nothing.
     */
    var mOnButtonClickListener: ((item: Theme?) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, item: Theme?) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item?.theme_name
        // For a null item, item?.id is null, so this branch is taken only if the stored current id
        // is also null.
        if (SkinStorageManager.getCurrentThemeId() == item?.id){
            helper.itemView.findViewById<TextView>(R.id.tv_setting).text = "恢复默认"
            helper.itemView.findViewById<TextView>(R.id.tv_setting).setTextColor(ContextCompat.getColor(mContext,R.color.red))
            helper.itemView.findViewById<TextView>(R.id.tv_setting).background = ContextCompat.getDrawable(helper.itemView.context,R.drawable.shape_bg_red_button_light)
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_setting).text = "使用皮肤"
            helper.itemView.findViewById<TextView>(R.id.tv_setting).setTextColor(ContextCompat.getColor(mContext,R.color.white))
            helper.itemView.findViewById<TextView>(R.id.tv_setting).background = ContextCompat.getDrawable(helper.itemView.context,R.drawable.shape_bg_red_button)
        }
        helper.itemView.findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            mOnButtonClickListener?.invoke(item)
        }
    }

}
