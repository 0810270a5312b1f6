/*
 * Shows a taxi entry whose title, description, icon and button are built from a ModuleItemV3. The
 * constructor inflates the layout and wires listeners that read the item field only when clicked
 * or exposed, so they follow whatever setData stored last. setData fills the texts and reloads the
 * icon, with a taxi drawable as fallback. It also swaps the button background for a corner-mark
 * image once that loads and hides the button label; before each load it restores the default
 * background and cancels the previous corner request. Tapping the icon opens a router URL parsed
 * from the item's remark.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.MarkRouterInfo
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.metro.ridecode.ui.utils.getActivity
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router
import com.google.gson.Gson
import com.google.gson.JsonParseException

class SuzhouT3Layout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_suzhou_t3_layout, this)
        initView()
    }

    /**
     * Stored by setData even when null, and read by every listener when it fires.
     */
    private var item: ModuleItemV3? = null

    private var cornerTarget: SimpleTarget<Drawable?>? = null

    /**
     * Evaluated once, on the first setData call, and then reused to reset the button before each
     * new corner image.
     */
    private val btnDefaultBackground: Drawable? by lazy { findViewById<ExposureFrameLayout>(R.id.btn_go).background }

    private fun initView() {
        val icon = findViewById<ImageView>(R.id.iv_desc)
        icon.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                // Nothing happens when the item is null or its remark yields no routerUrl.
                val routerUrl = getRouterUrl(item)
                if (!routerUrl.isNullOrEmpty()) {
                    Router.getInstance().buildWithUrl(routerUrl).navigation(context.getActivity())
                }
            }
        })
        val btnGo: ExposureFrameLayout? = findViewById(R.id.btn_go)
        btnGo?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                val itemCode = item?.itemCode
                // Without an itemCode, two fixed taxi events are recorded; otherwise one event is
                // derived from the itemCode. Navigation happens only after setData has stored a
                // non-null item.
                if (itemCode.isNullOrEmpty()) {
                    BwtTraceManager.addEvent("c_click_ride_code_taxi_enter")
                    BwtTraceManager.addEvent("c_click_ride_code_taxi")
                } else {
                    BwtTraceManager.addEvent(itemCode.prefixClick())
                }
                if (item != null) {
                    RouterUtil.navigateByModuleItemV3(context, item)
                }
            }
        })
        findViewById<ExposureFrameLayout>(R.id.btn_go).setExposureCallback(object : IExposureCallback {
            override fun show() {
                // The fixed taxi exposure event is always recorded, followed by either the
                // item-based event or the taxi-enter fallback.
                BwtTraceManager.addEvent("ride_code_taxi".prefixExpose())
                val itemCode = item?.itemCode
                val prefixExpose = if (!itemCode.isNullOrEmpty()) {
                    itemCode.prefixExpose()
                } else {
                    "ride_code_taxi_enter".prefixExpose()
                }
                BwtTraceManager.addEvent(prefixExpose)
            }
        })
        // During construction item is still null, so these loads carry a null model; setData
        // repeats them with the item's values.
        Glide.with(context).load(item?.itemIcon)
            .error(R.drawable.ride_ic_suzhou_taxi)
            .placeholder(R.drawable.ride_ic_suzhou_taxi)
            .into(icon)

        Glide.with(context).load(item?.cornerMarkUrl).into(object : SimpleTarget<Drawable?>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable?>?,
            ) {
                findViewById<ExposureFrameLayout>(R.id.btn_go).background = resource
            }
        })
    }

    fun setData(item: ModuleItemV3?) {
        this.item = item
        item ?: return

        if (item.itemName.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = item.itemName
        }
        if (item.itemDesc.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_desc).text = item.itemDesc
        }
        Glide.with(context).load(item.itemIcon)
            .error(R.drawable.ride_ic_suzhou_taxi)
            .placeholder(R.drawable.ride_ic_suzhou_taxi)
            .into(findViewById<ImageView>(R.id.iv_desc))
        // Reset before loading, so an item without a corner image does not keep the previous
        // item's image.
        findViewById<ExposureFrameLayout>(R.id.btn_go).background = btnDefaultBackground
        // Clearing the earlier target keeps a slow load for the previous item from replacing this
        // item's background.
        cornerTarget?.let { Glide.with(context).clear(it) }
        findViewById<TextView>(R.id.tv_btn).visibility = View.VISIBLE
        cornerTarget = Glide.with(context).load(item.cornerMarkUrl).into(object : SimpleTarget<Drawable?>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable?>?,
            ) {
                findViewById<ExposureFrameLayout>(R.id.btn_go).background = resource
                // The corner image takes the label's place, so the label is hidden only while an
                // image is shown; setData makes it visible again for each new item.
                findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
            }
        })


    }

    private fun getRouterUrl(item: ModuleItemV3?): String? {
        // The remark is parsed as JSON into MarkRouterInfo. Malformed JSON is caught and gives
        // null, and Gson also returns null for a null or empty remark.
        val markRouterInfo: MarkRouterInfo? = try {
            Gson().fromJson<MarkRouterInfo>(item?.remark, MarkRouterInfo::class.java)
        } catch (e: JsonParseException) {
            null
        }
        markRouterInfo ?: return null
        return markRouterInfo.routerUrl
    }
}
