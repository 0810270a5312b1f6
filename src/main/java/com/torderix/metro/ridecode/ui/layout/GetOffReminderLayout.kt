/*
 * Shows a get-off reminder card whose body is either a setting prompt or an info view, chosen at
 * construction by whether a record exists under KEY_STORAGE_CACHE. The setting prompt gets its
 * boarding station from a nearby-station lookup. The info view gets the record parsed as
 * CourseInfo and swaps back to the prompt when it reports finish. parseRouter sets the title and
 * the route names in reminderContent, which goSetting and the journey link navigate to.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.torderix.jsbridge.util.StorageUtil
import com.torderix.maplocation.DataHelper
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.extensions.isNotNullOrEmpty
import com.torderix.metro.ridecode.core.sdk.RegisterSdkHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.api.JourneyApi
import com.torderix.metro.ridecode.ui.entity.CourseInfo
import com.torderix.metro.ridecode.ui.entity.ReminderContent
import com.torderix.metro.ridecode.ui.entity.request.NearByStationRequest
import com.torderix.metro.ridecode.ui.entity.response.NearbyStationData
import com.torderix.metro.ridecode.ui.helper.checkLogin
import com.torderix.metro.sharedata.CityManager
import com.torderix.router.Router
import com.google.gson.Gson

import java.net.URLEncoder

class GetOffReminderLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var mSettingLayout: GetOffReminderSettingLayout
    private lateinit var mInfoLayout: GetOffReminderInfoLayout
    private lateinit var mNearbyStationData: NearbyStationData

    /**
     * This is declared before init, so the layout is inflated into this view before initData and
     * initListener look up fl_container and tv_my_journey; Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    private val tvTitle: TextView? =
        LayoutInflater.from(context).inflate(R.layout.ride_layout_get_off_reminder, this)
            .findViewById<TextView>(R.id.tv_title)

    companion object {
        const val KEY_STORAGE_CACHE = "RECORD_INFO"
        const val ID_NOTIFICATION = 1111
    }

    internal var reminderContent = ReminderContent(
        reminderSettingUrl = "BWTRemindSettingPage",
        reminderListUrl = "BWTRemindListPage"
    )

    init {
        initData()
        initListener()
    }

    fun initData() {
        val storage = StorageUtil.getInstance().getStorage(KEY_STORAGE_CACHE)
        if (storage == null) {
            addSettingLayout()
        } else {
            // The info layout is added before parsing, so a record that fails to parse still shows
            // the info layout, just without mCourseInfo being assigned.
            addInfoLayout()
            try {
                val data = Gson().fromJson(storage, CourseInfo::class.java)
                mInfoLayout.mCourseInfo = data
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun parseRouter(item: ModuleGroupV3?) {
        try {
            val title =
                if (item?.groupName.isNotNullOrEmpty()) item?.groupName else context.getString(R.string.ride_get_off_subway_reminder)
            tvTitle?.text = title
            item?.remark?.let { remark ->
                reminderContent = Gson().fromJson(remark, ReminderContent::class.java)
            }
            // Gson can leave a field null when the remark JSON lacks it, so each name falls back
            // on its own. For example, a remark of {"reminderListUrl":"X"} keeps X as the list
            // route and resets the setting route to BWTRemindSettingPage.
            val reminderSettingUrl = reminderContent.reminderSettingUrl
            if (reminderSettingUrl.isNullOrEmpty()) {
                reminderContent.reminderSettingUrl = "BWTRemindSettingPage"
            }
            val reminderListUrl = reminderContent.reminderListUrl
            if (reminderListUrl.isNullOrEmpty()) {
                reminderContent.reminderListUrl = "BWTRemindListPage"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including malformed remark JSON, resets both route names to their
            // defaults, while the title already set above stays.
            reminderContent =
                ReminderContent(reminderSettingUrl = "BWTRemindSettingPage", reminderListUrl = "BWTRemindListPage")
        }
    }

    private fun fetchNearbyStation() {
        val request = NearByStationRequest()
        val location = DataHelper.getLocation(context)
        request.lat = location.latitude.toString()
        request.lon = location.longitude.toString()
        request.city_id = CityManager.getCurrCityId().toString()
        request.service_id = "01"
        // A latitude or longitude of 0.0 stringifies to "0.0" and is treated as unavailable, so no
        // request is sent and the setting layout keeps its inflated text.
        if (request.lat == "0.0" || request.lon == "0.0") {
            return
        }
        RegisterSdkHelper.exec0(JourneyApi.nearbyStation(request)) {
            it?.result?.datas?.firstOrNull()?.let { data ->
                mNearbyStationData = data
                mSettingLayout.setData(data)
            }
        }
    }

    private fun addSettingLayout() {
        mSettingLayout = GetOffReminderSettingLayout(context)
        mSettingLayout.clickListener = {
            goSetting()
        }
        addLayout(mSettingLayout)
        // This runs after mSettingLayout is assigned, since the lookup callback writes to it. Each
        // call, including one from the info layout's finishListener, builds a fresh layout and a
        // fresh lookup.
        fetchNearbyStation()
    }

    private fun addInfoLayout() {
        mInfoLayout = GetOffReminderInfoLayout(context)
        mInfoLayout.clickListener = {
            goSetting()
        }
        mInfoLayout.finishListener = {
            addSettingLayout()
        }
        addLayout(mInfoLayout)
    }

    private fun goSetting() {
        BwtTraceManager.addEvent("c_click_ride_code_get_off_settings")
        // If no lookup has succeeded yet, the property is uninitialized and an empty string is
        // sent; otherwise the first line of the stored station is serialized to JSON.
        val lineDataJson = if (this::mNearbyStationData.isInitialized) {
            Gson().toJson(mNearbyStationData.lines?.get(0))
        } else {
            ""
        }
        // The URL-encoded line JSON is appended straight to the URI resolved from the setting
        // route name, with no separator added here.
        val scheme =
            "${getUrlFromHybridScheme(reminderContent.reminderSettingUrl)}${URLEncoder.encode(lineDataJson, "UTF-8")}"
        Router.getInstance().buildWithUrl(scheme).navigation()
    }

    private fun addLayout(view: View) {
        findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_container).addView(view)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_my_journey).setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                checkLogin {
                    BwtTraceManager.addEvent("c_click_ride_code_get_off_travel")
                    Router.getInstance().buildWithName(reminderContent.reminderListUrl).navigation()
                }
            }
        })
    }

    /**
     * Resolves a route name to its URI string through Router, returning an empty string if
     * resolving throws.
     */
    private fun getUrlFromHybridScheme(routerUrl: String?): String {
        try {
            return Router.getInstance().buildWithName(routerUrl).uri.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
