/*
 * Builds the pinned carbon-saving banner from a module's remark JSON and wires its click
 * behaviour. createAttachedComponent parses the remark with Gson into MRCUiProperties. It picks
 * one of two layouts by a config flag, then hands economyText or carbon_emissions to the matching
 * init method. The chosen layout is kept in a field so the leaf-animation calls act on the most
 * recently built banner.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.content.Context
import android.view.View
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.dialog.ReduceCarbonDialog
import com.torderix.metro.ridecode.ui.entity.MRCUiProperties
import com.torderix.metro.ridecode.ui.layout.IMRCCarbonLayout
import com.torderix.metro.ridecode.ui.layout.MRCCarbonLayout
import com.torderix.metro.ridecode.ui.layout.MSXMRCCarbonLayout
import com.torderix.router.Router
import com.google.gson.Gson

/**
 * 乘车码吸顶组件接口实现.
 *
 */
class MRCAttachedComponentHandlerImpl : MRCAttachedComponentHandler {

    /**
     * Set on each successful parse. A blank remark or a parse failure leaves the value from an
     * earlier call, so that earlier view is what gets returned.
     */
    private var mMRCCarbonLayout: IMRCCarbonLayout? = null

    override fun createAttachedComponent(context: Context?, module: ModuleGroupV3?): View? {

        val mRemark = module?.remark
        if (null != mRemark && mRemark.isNotEmpty()) {
            try {
                val mUiProperties = Gson().fromJson(mRemark, MRCUiProperties::class.java)
                // With neither field present there is no banner: any layout kept from an earlier
                // call is hidden, and null is returned.
                if (null == mUiProperties.economyText && null == mUiProperties.carbon_emissions) {
                    toggleCarbonComponentVisibility()
                    return null
                }
                // A null context leaves the field null, so nothing is initialised and the method
                // returns null.
                mMRCCarbonLayout = if (ConfigHelper.isCarbonNewStyle()) {
                    context?.let { MRCCarbonLayout(it) }
                } else {
                    context?.let { MSXMRCCarbonLayout(it) }
                }

                toggleCarbonComponentVisibility(true)
                // When both fields are present, economyText wins and carbon_emissions is ignored.
                if (null != mUiProperties.economyText) {
                    initCarbonComponentCZ(mUiProperties.economyText)

                } else if (null != mUiProperties.carbon_emissions) {
                    initCarbonComponentSZ(mUiProperties.carbon_emissions!!)
                }
            } catch (e: Exception) {
                // Malformed JSON is printed and swallowed, and the method falls through to return
                // whatever layout the field holds.
                e.printStackTrace()
            }
        }
        return mMRCCarbonLayout?.view
    }

    private fun initCarbonComponentCZ(content: String?) {
        // An empty or null text attaches no click handler, so the banner shows but does nothing on
        // tap.
        if (null != content && content.isNotEmpty()) {
            mMRCCarbonLayout?.view?.setOnClickListener(object : SafeOnClickListener(800) {
                override fun onSafeClick(v: View?) {
                    BwtTraceManager.addEvent(BwtTraceEvent("c_click_page_carbon"))
                    // A new dialog is built from the view's own context on every tap, carrying the
                    // economy text as its content.
                    val dialog = mMRCCarbonLayout?.view?.let { ReduceCarbonDialog(it.context) }
                    dialog?.mContent = content
                    dialog?.show()
                }
            })
        }
    }

    private fun initCarbonComponentSZ(carbonEmissions: MRCUiProperties.CarbonEmissions) {
        // Only this branch sets a title; the economyText branch leaves the layout's default title.
        mMRCCarbonLayout?.setTitle(carbonEmissions.title)
        mMRCCarbonLayout?.view?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                // With a null url the tap does nothing at all, not even the trace event.
                carbonEmissions.url?.let { url ->
                    BwtTraceManager.addEvent(BwtTraceEvent("c_click_page_carbon"))
                    Router.getInstance().buildWithUrl(url).navigation()
                }
            }
        })
    }

    private fun toggleCarbonComponentVisibility(display: Boolean = false) {
        // Calling with no argument hides the view; this is a no-op while no layout exists.
        mMRCCarbonLayout?.view?.visibility = if (display) View.VISIBLE else View.GONE
    }

    override fun startLeafAnimation() {
        mMRCCarbonLayout?.startLeafAnimation()
    }

    override fun pauseLeafAnimation() {
        mMRCCarbonLayout?.pauseLeafAnimation()
    }
}
