/*
 * Shows a clickable payment-setting row built from a ModuleItemV3. setModuleItemV3 stores the item
 * and fills the description, title and icon. A click anywhere on the layout passes the stored item
 * to mClickListener, so before the first setModuleItemV3 call the listener receives null.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.torderix.biz.ridecodesdk.R
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.msx.uiwidget.components.notice.MarqueeTextView

class PaymentSetLayout  @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0): FrameLayout(context, attr, defStyle) {

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ride_payment_setting_layout,this)
        setOnClickListener {
            mClickListener?.invoke(item)
        }
    }

    private var item : ModuleItemV3? = null

    fun setModuleItemV3(item: ModuleItemV3){
        this.item = item
        // Each field is applied only when it is non-empty, so a later item with a missing field
        // keeps the previous item's text or icon on screen.
        item.itemDesc.takeIf { it.isNullOrEmpty().not() }?.let {
            findViewById<MarqueeTextView>(R.id.tv_desc)?.text = it
        }
        item.itemName.takeIf { it.isNullOrEmpty().not() }?.let {
            findViewById<TextView>(R.id.tv_title)?.text = it
        }
        item.itemIcon.takeIf { it.isNullOrEmpty().not() }?.let {
            Glide.with(this).load(it).into(findViewById<ImageView>(R.id.iv_payment))
        }

    }

    var mClickListener : ((ModuleItemV3?)->Unit)? = null


}
