/*
 * Holds the city configuration and the service parameter list as shared mutable fields, and
 * answers every feature, style or text question by reading one field of cityConfig at call time.
 * When cityConfig or the field is null, each getter falls back to its own fixed default. Most
 * flags default to false, some default to true, and the titles fall back to string resources.
 * Until a caller assigns cityConfig, only those defaults are seen, and later assignments take
 * effect on the next call.
 */
package com.torderix.metro.ridecode.core.helper

import com.torderix.metro.ridecode.core.R
import com.torderix.metro.ridecode.core._data.config.CityConfig
import com.torderix.metro.ridecode.core._data.config.ServiceParams

/**
 *城市动态化配置信息
 */
object ConfigHelper {

    /**
     * Values of rideCodeTopViewStyle; NORMAL is also the fallback when it is not configured.
     */
    const val NORMAL: String = "0"
    const val TOP_GREY: String = "1"

    /**
     * Fixed app code values; getAppCode returns the configured code, or an empty string that
     * matches none of these.
     */
    const val APP_CODE_SJZGD: String = "1301_1"
    const val APP_CODE_SHX: String = "1301_2"
    const val APP_CODE_ZHTX: String = "5301_2"
    const val APP_CODE_KMDT: String = "5301_1"

    /**
     * Nothing here synchronizes access, and every getter reads this field afresh instead of
     * caching it.
     */
    var cityConfig: CityConfig? = null
    /**
     * Read only by getServiceParams; null or empty means no entry is ever found.
     */
    var serviceParams: List<ServiceParams>? = null

    fun isMiddlePlatform(): Boolean {
        // False both without a config and for any serverType other than 1, including null.
        return cityConfig?.serverType == 1
    }

    /**
     * 是否是新的中台，默认true
     */
    fun isNewMiddlePlatform(): Boolean {
        // With no config this returns true while isMiddlePlatform returns false, so the two flags
        // are not consistent until cityConfig is set.
        return cityConfig?.isNewMiddlePlatform ?: true
    }

    /**
     * 是否新的刷新方式，默认true
     */
    fun isNewRefresh(): Boolean {
        return cityConfig?.isNewRefresh ?: true
    }

    /**
     * 是否新样式
     * true-新样式，false-旧样式
     */
    fun isCarbonNewStyle(): Boolean {
        return cityConfig?.isCarbonNewStyle ?: true
    }

    /**
     * showBannerDefaultImg
     * 使用本地默认图来做默认折叠广告页,替换掉添加"占位"轮播图的操作
     */
    fun showBannerDefaultImg(): Boolean {
        return cityConfig?.showBannerDefaultImg ?: false
    }

    /**
     * 默认0
     * 0-非置灰，1-置灰
     */
    fun getRideCodeTopViewStyle(): String {
        // Any other configured string passes through unchanged, so callers comparing with NORMAL
        // or TOP_GREY may see neither.
        return cityConfig?.rideCodeTopViewStyle ?: NORMAL
    }

    /**
     * 获取appCode
     */
    fun getAppCode(): String {
        return cityConfig?.appCode ?: ""
    }

    /**
     * 获取ServiceId
     */
    fun getServiceId(): String {
        // Unlike getAppCode, the fallback here is "01" rather than an empty string.
        return cityConfig?.serviceId ?: "01"
    }

    /**
     * 是否支持多公交通道
     */
    fun isMultiChannel(): Boolean {
        return cityConfig?.isMultiChannel ?: false
    }

    /**
     * 是否开启域名下发进行优选
     */
    fun isDomainStrategyEnable(): Boolean {
        return cityConfig?.isDomainStrategyEnable ?: false
    }

    /**
     * 是否区分内外购
     */
    fun isDistinguishingTicketType(): Boolean {
        return cityConfig?.isDistinguishingTicketType ?: false
    }

    /**
     * 是否多个服务码
     */
    fun isMultipleService(): Boolean {
        return cityConfig?.isMultipleService ?: false
    }

    /**
     * 是否支持期票
     */
    fun isTermTicketEnable(): Boolean {
        return cityConfig?.isTermTicketEnable ?: false
    }

    /**
     * 特色功能配置--关怀码
     */
    fun featureCaringMode(): Boolean {
        return cityConfig?.featureCaringMode ?: false
    }

    /**
     * 特色功能配置--关爱码
     */
    fun featureSuzhouLovingCode(): Boolean {
        return cityConfig?.featureSuzhouLovingCode ?: false
    }

    /**
     * 特色功能配置--掌上盾
     */
    fun featureSuzhouSwitchCode(): Boolean {
        return cityConfig?.featureSuzhouSwitchCode ?: false
    }

    /**
     * 特色功能配置--特殊人群
     */
    fun featureSuzhouSpecialPeople(): Boolean {
        return cityConfig?.featureSuzhouSpecialPeople ?: false
    }

    /**
     * 特色功能配置--场馆掌上盾
     */
    fun featureSuzhouSwitchMerchant(): Boolean {
        return cityConfig?.featureSuzhouSwitchMerchant ?: false
    }

    /**
     * 特色功能配置--健康码
     */
    fun featureSuzhouHealthCode(): Boolean {
        return cityConfig?.featureSuzhouHealthCode ?: false
    }

    /**
     * 是否配置多Tab码
     */
    fun isConfigMultiTabComponent(): Boolean {
        return cityConfig?.isConfigMultiTabComponent ?: false
    }

    /**
     * 是否配置三张图
     */
    fun isShowThreeSteps(): Boolean {
        // One of the few flags that defaults to true, with isShowQrCodeLogo,
        // isShowRegisterOpenPage, isSupportYiSdk and the flags above.
        return cityConfig?.isShowThreeSteps ?: true
    }

    /**
     * 是否配置新手引导浮层
     */
    fun isShowGuideLayer(): Boolean {
        return cityConfig?.isShowGuideLayer ?: false
    }

    /**
     * 金额码是否显示logo
     */
    fun isShowQrCodeLogo(): Boolean {
        return cityConfig?.isShowQrCodeLogo ?: true
    }

    /**
     * 是否展示进出站指引页
     */
    fun isShowRegisterOpenPage(): Boolean {
        return cityConfig?.isShowRegisterOpenPage ?: true
    }

    /**
     * 码组件主标题的底部文案
     */
    fun getRideCodeMainTitle(): String {
        // Only null falls back, so a configured empty string is kept; the default is read through
        // ResourceHelper on each call.
        return cityConfig?.rideCodeMainTitle ?: getRideCodeMainTitleDefault()
    }

    private fun getRideCodeMainTitleDefault(): String {
        return ResourceHelper.getString(R.string.ride_code_main_default_title)
    }

    /**
     * 金额码的主标题
     */
    fun getMetroRideCodeComponentTitle(): String {
        return cityConfig?.metroRideCodeComponentTitle ?: getMetroRideCodeComponentTitleDefault()
    }

    private fun getMetroRideCodeComponentTitleDefault(): String {
        return ResourceHelper.getString(R.string.metro_ride_code_component_default_title)
    }

    /**
     * 金额码的尺寸
     */
    fun getMetroRideCodeSize(): Int? {
        // No default: null means the size is not configured and the caller must choose one.
        return cityConfig?.metroRideCodeSize
    }

    /**
     * 获取服务码的提示参数
     */
    fun getServiceParams(key: Int): ServiceParams? {
        // Linear scan that returns the first entry whose key matches, so with duplicate keys the
        // earlier one wins; null elements never match an Int key and are skipped.
        serviceParams?.forEach {
            if (it?.key == key) {
                return it
            }
        }
        return null
    }


    /**
     * Both the list and its elements may be null.
     */
    fun getAds(): List<String?>? {
        return cityConfig?.ads
    }

    fun getSupportBusinessType(): List<Int>? {
        return cityConfig?.supportBusinessType
    }

    fun isSingleRiskVerify(): Boolean {
        return cityConfig?.isSingleRiskVerify ?: false
    }

    fun isShowSubwayBusView(): Boolean {
        return cityConfig?.isShowSubwayBusView ?: false
    }

    fun isSupportYiSdk(): Boolean {
        return cityConfig?.isSupportYiSdk ?: true
    }


    fun isEnableCqTermTicket(): Boolean {
        return cityConfig?.isEnableCqTermTicket ?: false
    }

    fun isRideCodeTripSDKAuth(): Boolean {
        return cityConfig?.isRideCodeTripSDKAuth ?: false
    }
}
