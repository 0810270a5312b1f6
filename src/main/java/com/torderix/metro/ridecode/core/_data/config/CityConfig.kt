/*
 * Holds one city's ride-code settings as a single mutable value object, with identity strings, a
 * server-type switch, feature flags, display options, and lists of ad URLs and supported business
 * types. Every field is a nullable var with a default, so an instance can be built empty and
 * filled in later. The data class supplies equality and copy over all fields, while a custom
 * toString prints only a few of them.
 */
package com.torderix.metro.ridecode.core._data.config

/**
 * Because every property is nullable, callers must handle null even where a default exists, since
 * a default of true or 1 can still be overwritten with null. The rideCodeTopViewStyle option is a
 * String ("0" or "1"), not an Int.
 */
data class CityConfig(
    var cityCode: String? = null,// 城市编码
    var appCode: String? = null,//业务编码
    var cityName: String? = null, //城市名称
    var serverType: Int? = 1,//0：线上、1：测试
    var serviceId: String? = "01",//服务ID，用于风控
    var isDomainStrategyEnable: Boolean? = false,//域名容灾处理
    var isMultiChannel: Boolean? = true,//是否是多渠道部署（链接上报带上channel渠道参数 和calssCode车票种类编号）
    var isDistinguishingTicketType: Boolean? = false,//是否区分单次/普通票免验票模块（单次闪扫，普通码  NFC付）
    var isMultipleService: Boolean? = false,//是否支持静脉交易
    var isTermTicketEnable: Boolean? = false, //是否支持暂停扣费和费率查询等
    var featureCaringMode: Boolean? = false,//关怀模式
    var featureSuzhouLovingCode: Boolean? = false,//爱心码
    var featureSuzhouSwitchCode: Boolean? = false,//换码
    var featureSuzhouSpecialPeople: Boolean? = false,//特殊人群
    var featureSuzhouSwitchMerchant: Boolean? = false,//切换商户
    var featureSuzhouHealthCode: Boolean? = false,//苏州健康码对接
    var isConfigMultiTabComponent: Boolean? = false, //是否支持TAB切换（配置后，需要在onNgcReady接口配置快捷TAB）
    var isShowThreeSteps: Boolean? = true, //是否显示箭头步骤
    var isShowGuideLayer: Boolean? = false, //是否显示引导图
    var isShowRegisterOpenPage: Boolean? = false,//是否显示开通页面（配置ngc需要）
    var isShowQrCodeLogo: Boolean? = true, //是否显示二维码logo
    var rideCodeMainTitle: String? = null,//乘车码主标题
    var metroRideCodeComponentTitle: String? = null,//乘车码组件标题
    var metroRideCodeSize: Int? = null,//二维码大小
    var ads: MutableList<String?>? = null,//广告URL集合
    var supportBusinessType: MutableList<Int>? = null,//闪扫支持的业务集合
    var isSingleRiskVerify: Boolean? = false,//风控验证方式是否是单次验证（是：一次验证（获取票列表+验票）；否：每次请求都进行验证（ifCheck====0：获取票列表先进行验票成功，再获取购票列表））
    var isShowSubwayBusView: Boolean? = false,//是否显示地铁巴士列表页面
    var isNewMiddlePlatform: Boolean? = true,//是否是中台新框架(三端一致)
    var isNewRefresh: Boolean? = true,//是否是乘车码生成方式【自驱和接口】
    var isCarbonNewStyle: Boolean? = true,//是否是飞鱼样式
    var showBannerDefaultImg: Boolean? = false,//banner是否显示默认图
    var rideCodeTopViewStyle: String? = "0",//乘车码顶部样式，默认0，0 NFC  上二维码，1 二维码 下NFC
    var isSupportYiSdk: Boolean? = true,//yi-sdk功能模块开关（包含：虚拟卡充值，虚拟卡详情，城市卡城市代办)
    var isEnableCqTermTicket: Boolean? = false,
    var isRideCodeTripSDKAuth: Boolean? = false //是否支持关联微信交通卡
) {
    // Only nine fields are printed; appCode, serviceId, ads, supportBusinessType and the feature
    // flags are left out. So two configs that differ only in appCode print the same, yet equals
    // still reports them as different.
    override fun toString(): String =
        "CityConfig(cityCode=$cityCode, cityName=$cityName, serverType=$serverType, " +
                "isDomainStrategyEnable=$isDomainStrategyEnable, isMultiChannel=$isMultiChannel, " +
                "isDistinguishingTicketType=$isDistinguishingTicketType, isShowThreeSteps=$isShowThreeSteps, " +
                "rideCodeMainTitle=$rideCodeMainTitle, metroRideCodeComponentTitle=$metroRideCodeComponentTitle)"
}
