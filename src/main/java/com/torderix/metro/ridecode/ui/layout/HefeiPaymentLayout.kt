/*
 * Shows the user's payment method, with its product name and logo, taken from CacheHelper's cached
 * user business result. The layout hides itself when there is no login or no cached result. A tap
 * anywhere on it opens the BWTPaySequencePage route. getPaymentInfo runs at construction and can
 * be called again to refresh the display.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core._data.entity.result.UserBusinessResult
import com.torderix.metro.ridecode.core.helper.CacheHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideLayoutHefeiPaymentBinding
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.sharedata.UserManager
import com.torderix.router.Router

internal class HefeiPaymentLayout(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private lateinit var mBinding: RideLayoutHefeiPaymentBinding

    init {
        mBinding = RideLayoutHefeiPaymentBinding.inflate(LayoutInflater.from(context), this, true)
        setOnClickListener(object : SafeOnClickListener(800){
            override fun onSafeClick(v: View) {
                goSetPaymentManagePage()
            }
        })
        getPaymentInfo()
    }

    fun getPaymentInfo() {
        if (!UserManager.getInstance(context).isLogin) {
            initView(null)
        } else {
            initView(CacheHelper.getUserBusinessResult())
        }
    }

    private fun initView(entity: UserBusinessResult?) {
        // apply returns the non-null entity, so the elvis branch runs only when entity is null,
        // and it hides the layout.
        entity?.apply {
            visibility = View.VISIBLE

            showPayWay(
                channelProductName,
                channelProductLogo
            )
        } ?: apply {
            visibility = View.GONE
        }
    }

    /**
     * A null or empty name falls back to 支付方式, and a null or empty logo URL falls back to the
     * icon_code_place drawable instead of a Glide load.
     */
    private fun showPayWay(payName: String? = null, icon: String? = null) {
        mBinding.tvPaymentTitle.text = if (payName.isNullOrEmpty()) "支付方式" else payName
        if (icon.isNullOrEmpty()) {
            mBinding.ivPaymentLogo.setImageResource(R.drawable.icon_code_place)
        } else {
            GlideImageLoader.loadImage(mBinding.ivPaymentLogo, icon)
        }
    }

    private fun goSetPaymentManagePage() {
        Router.getInstance().buildWithUrl("BWTPaySequencePage").navigation(context)
    }

    private fun goPaymentManagePage() {
        Router.getInstance().buildWithUrl("BWTAuthSelectPage").navigation(context)
    }
}
