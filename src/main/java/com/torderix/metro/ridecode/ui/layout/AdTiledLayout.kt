/*
 * Shows a titled vertical list of ads taken from CacheHelper for a ModuleGroupV3. setData drives
 * it, hiding the view first and showing it only when the cache holds ads for the group's adsId.
 * The RecyclerView and adapter are built once at construction, and each setData call replaces the
 * adapter's rows.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.extensions.CollectionExtensions
import com.torderix.metro.extensions.StringExtensions
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.AdTiledAdapter
import com.torderix.metro.ridecode.ui.entity.MarkRouterInfo
import com.google.gson.Gson

/**
 * 平铺类广告展示
 */
class AdTiledLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var mAdapter: AdTiledAdapter? = null

    init {
        // Inflating with this view as root must come before initView, which looks up rv_ad, and
        // before setData, which looks up title_tv.
        LayoutInflater.from(context).inflate(R.layout.ride_ad_tiled_layout, this)
        initView()
    }

    private fun initView() {
        mAdapter = AdTiledAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rv_ad).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_ad).adapter = mAdapter
    }

    fun setData(moduleGroupV3: ModuleGroupV3?) {
        // Starting hidden means a group with no adsId, or with no cached ads, leaves the view gone
        // even if an earlier call showed it.
        visibility = View.GONE
        findViewById<TextView>(R.id.title_tv).text = moduleGroupV3?.groupName
        val adsId = moduleGroupV3?.adsId
        // The title is already set by this point, so an early return still updates it.
        if (adsId.isNullOrEmpty()) {
            return
        }
        val listHotAd = CacheHelper.getAdListFromMap(adsId)
        if (CollectionExtensions.isNotNullOrEmpty(listHotAd)) {
            visibility = View.VISIBLE
        }
        var markRouterInfo: MarkRouterInfo? = null
        try {
            if (StringExtensions.isNotNullOrEmpty(moduleGroupV3?.remark)) {
                markRouterInfo = Gson().fromJson(
                    moduleGroupV3?.remark,
                    MarkRouterInfo::class.java
                )
            }
        } catch (e: Exception) {
            // A remark that is not valid JSON is only logged, and the ads are still shown.
            Log.e(TAG, "convert: ", e)
        }
        moduleGroupV3?.remark
        mAdapter?.setNewData(listHotAd)
    }

    companion object {
        private const val TAG = "AdTiledLayout"
    }
}
