/*
 * Holds process-wide bottom-tab state and feature flags, and works out which tab list to show for
 * the current city id. init loads an assets tab config map that getTabs and saveTabModule both
 * depend on, so it has to run first. saveTabModule turns a server TabbarsEntity into TabBean
 * objects, fills gaps from the assets entry at the same position, and stores them through
 * DataUtil. getTabs reads them back, lays the default icons and colors from assets over them, and
 * caches the merged list per city in sTabMap. The screenshot methods wrap one
 * ScreenShotListenManager that posts a "ScreenShot" CommBizEvent on EventBus.
 */
package com.torderix.metro.tabindicator

import android.content.Context
import android.text.TextUtils

import com.torderix.metro.R
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.tabindicator.api.TabbarsEntity
import com.torderix.metro.tabindicator.util.DataUtil
import com.torderix.jsbridge.util.ScreenShotListenManager
import com.torderix.metro.tabindicator.util.TabConfigUtil

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

object MainTabManager {

    /**
     * While cityId still holds its initial 3202, the id comes from CityManager on each call; after
     * setCityId(10) this returns 10.
     */
    @JvmStatic
    fun getCityId(): Int =
        if (cityId == 3202) CityManager.getCurrCityId() else cityId

    @JvmStatic
    fun setCityId(cityId: Int) {
        this.cityId = cityId
    }

    @JvmStatic
    var isNeedJumpLogin = false

    @JvmStatic
    fun init(context: Context) {
        sTabConfigMap = TabConfigUtil.readTabConfig(context)
    }

    /**
     * 获取主碟bar的数据的方法
     */
    @JvmStatic
    fun getTabs(context: Context): List<TabBean>? {
        // Precondition: init must have run; otherwise this throws IllegalStateException before any
        // lookup.
        if (sTabConfigMap == null) {
            throw IllegalStateException("please call init method first!")
        }
        // Only lists obtained from DataUtil are cached here, so assets fallback lists are looked
        // up again on every call.
        var rst = sTabMap[getCityId()]
        val assetsConfig = sTabConfigMap!![getCityId()]
        if (rst.isNullOrEmpty()) {
            rst = DataUtil.getTabBeans(context, getCityId())
            if (rst.isNullOrEmpty()) {
                // Key 0 of the assets map is read only when the current city has no assets list of
                // its own.
                if (assetsConfig.isNullOrEmpty()) {
                    rst = sTabConfigMap!![0]
                }
                if (rst.isNullOrEmpty()) {
                    // After this step rst is an empty list at worst, never null, when neither
                    // saved nor assets data exist.
                    rst = assetsConfig ?: arrayListOf()
                }
            } else {
                // Saved tabs are matched to assets entries by position. With 5 saved tabs and 4
                // assets entries, tabs 0 to 3 take their default icons from assets and keep their
                // own colors unless those are empty, while tab 4 gets the home icons.
                for (i in rst.indices) {
                    if (assetsConfig != null && i < assetsConfig.size) {
                        rst[i].defaultIconSel = assetsConfig[i].defaultIconSel
                        rst[i].defaultIconUnsel = assetsConfig[i].defaultIconUnsel
                        if (TextUtils.isEmpty(rst[i].colorSel)) {
                            rst[i].colorSel = assetsConfig[i].colorSel
                        }
                        if (TextUtils.isEmpty(rst[i].colorUnsel)) {
                            rst[i].colorUnsel = assetsConfig[i].colorUnsel
                        }
                    } else {
                        rst[i].defaultIconSel = R.mipmap.tab_ic_tab_home_sel
                        rst[i].defaultIconUnsel = R.mipmap.tab_ic_tab_home_un
                    }
                }
                // The merged list is changed in place and cached, so later calls return this same
                // instance without reading DataUtil again.
                sTabMap.put(getCityId(), rst)
            }
        }
        return rst
    }

    /**
     *
     * @param tabInfo TabbarsEntity
     * 将其解析为本地可用的TabBean类
     */
    @JvmStatic
    fun saveTabModule(context: Context, tabInfo: TabbarsEntity) {

        val assetsConfig = sTabConfigMap!![getCityId()]
        val menuGroups = tabInfo.menuGroups
        if (!menuGroups.isNullOrEmpty()) {
            val tabBeans = mutableListOf<TabBean>()
            menuGroups.forEachIndexed { index, item ->
                val assetsTab = assetsConfig.takeIf {
                    // Elvis binds tighter than <, so with no assets list the bound is 0 and
                    // assetsTab is null.
                    index < assetsConfig?.size ?: 0
                }?.get(index)
                var switchName = ""
                var routerName = ""
                var routerUrl = ""
                var iconSel = ""
                var iconUnsel = ""
                var colorSel = ""
                var colorUnsel = ""
                var isBig = false
                // If reading a field throws, the fields read before it keep their values and the
                // rest stay empty for the finally block to fill.
                try {
                    routerName = item.title
                    routerUrl = item.routeUrl
                    switchName = item.title
                    iconSel = item.selectImg
                    iconUnsel = item.unselectImg
                    colorSel = item.selectColor
                    colorUnsel = item.unselectColor
                    isBig = item.isBig == 1
                    // A color such as FF0000 becomes #FF0000; empty values and values that already
                    // start with # are left as they are.
                    if (!TextUtils.isEmpty(colorSel) && !colorSel.startsWith("#")) {
                        colorSel = "#$colorSel"
                    }
                    if (!TextUtils.isEmpty(colorUnsel) && !colorUnsel.startsWith("#")) {
                        colorUnsel = "#$colorUnsel"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // 为空的字段用本地配置补全
                    if (assetsTab != null) {
                        // Only empty fields are replaced from assets; isBig is never taken from
                        // assets.
                        if (TextUtils.isEmpty(switchName)) {
                            switchName = assetsTab.switchName ?: ""
                        }
                        if (TextUtils.isEmpty(iconSel)) {
                            iconSel = assetsTab.iconSel ?: ""
                        }
                        if (TextUtils.isEmpty(iconUnsel)) {
                            iconUnsel = assetsTab.iconUnsel ?: ""
                        }
                        if (TextUtils.isEmpty(colorSel)) {
                            colorSel = assetsTab.colorSel ?: ""
                        }
                        if (TextUtils.isEmpty(colorUnsel)) {
                            colorUnsel = assetsTab.colorUnsel ?: ""
                        }
                        if (TextUtils.isEmpty(routerName)) {
                            routerName = assetsTab.routerName ?: ""
                        }
                        if (TextUtils.isEmpty(routerUrl)) {
                            routerUrl = assetsTab.routerUrl ?: ""
                        }
                    }
                }
                // pageOpen and pageExit come only from the assets entry, so tabs past the end of
                // the assets list get null for both.
                tabBeans.add(
                    TabBean(
                        switchName = switchName,
                        routerName = if (TextUtils.isEmpty(routerName)) "未知" else routerName,
                        routerUrl = if (TextUtils.isEmpty(routerUrl)) "" else routerUrl,
                        iconSel = iconSel,
                        iconUnsel = iconUnsel,
                        colorSel = colorSel,
                        colorUnsel = colorUnsel,
                        isBig = isBig,
                        pageOpen = assetsTab?.pageOpen,
                        pageExit = assetsTab?.pageExit
                    )
                )
            }
            if(tabBeans.isNotEmpty()) {
                // Stored under the current city id. sTabMap is not touched here, so getTabs
                // returns these saved tabs only for a city that has no cached entry yet.
                DataUtil.saveTabBeans(context, tabBeans, getCityId())
            }
        }
    }

    /**
     * 城市Id，用于模块信息的存取
     */
    private var cityId = 3202

    /**
     * Keyed by city id, with key 0 read by getTabs as the fallback list; null until init runs.
     */
    private var sTabConfigMap: Map<Int, MutableList<TabBean>>? = null

    /**
     * 初始化start页面的广告的加载的背景
     */
    @JvmStatic
    var defaultAds = "MSX_BN_00000"

    /**
     * 初始化start页面广告Ad背景的背景色
     */
    @JvmStatic
    var defaultAdColor = ""

    /**
     * 是否开启广告的展示
     */
    @JvmStatic
    var isEnableGetSplashAd = true

    internal val moduleGroupTimeToQrCode = 23

    /**
     * 默认的是否开启骑行码页面
     */
    @JvmStatic
    var isEnableGoToRideCode = false

    /**
     *  是否开启剪切板
     */
    @JvmStatic
    var isEnableGetClipboard = true

    /**
     *  骑行码在底部tab栏的顺序，若无骑行码则默认为-1
     */
    @JvmStatic
    var rideCodeTabPosition = -1

    /**
     * 是否开启城市权限申请弹窗
     */
    @JvmStatic
    var isEnableCheckCityChoose = false

    @JvmStatic
    var enableScreenShotListener = true

    private val sTabMap: MutableMap<Int, MutableList<TabBean>> = HashMap()

    private var mScreenShotListener: ScreenShotListenManager? = null

    @JvmStatic
    fun initScreenShot(context: Context) {
        // Must run before startScreenShotListener or stopScreenShotListener, which do nothing
        // while this field is null.
        mScreenShotListener = ScreenShotListenManager.newInstance(context)
        mScreenShotListener?.setListener {
            // 发送截图事件
            EventBus.getDefault().post(CommBizEvent("ScreenShot", ""))
        }
    }

    @JvmStatic
    fun startScreenShotListener() {
        mScreenShotListener?.startListen()
    }

    @JvmStatic
    fun stopScreenShotListener() {
        mScreenShotListener?.stopListen()
    }

    /**
     *  记录是否已经开始行动统计
     */
    @JvmStatic
    var isOpenStepCount = false

}
