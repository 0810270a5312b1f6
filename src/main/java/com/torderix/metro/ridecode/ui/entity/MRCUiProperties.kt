/*
 * Holds nullable UI settings: two on/off flags, three text labels and a nested carbon emissions
 * entry. Every field defaults to null, so any of them may be absent.
 */
package com.torderix.metro.ridecode.ui.entity

data class MRCUiProperties(
    /**
     * 是否展示用户名和实时时间title
     */
    var userNameAndRealTime:Boolean?=null,

    /**
     * 经济舱功能文案
     */
    var economyText:String?=null,

    /**
     * 设置
     */
    var paymentSetting:String?=null,

    /**
     * 支付通知文案
     */
    var notice:String?=null,

    /**
     * 人脸识别开关
     */
    var faceIdSwitch:Boolean?=null,

    /**
     * 碳减排功能配置
     */
    var carbon_emissions:CarbonEmissions?=null
){
    /**
     * Pairs a title with a URL, and either may be null.
     */
    data class CarbonEmissions(
        /**
         * 碳减排功能标题
         */
        var title:String?=null,
        /**
         * 碳减排功能URL
         */
        var url:String?=null
    )

}
