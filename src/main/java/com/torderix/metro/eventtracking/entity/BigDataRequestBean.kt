/*
 * Request body for an upload. The app and module ids sit at the top, and a nested data object
 * carries the event id, its business parameters and the client and device fields. The
 * constructor's eventId goes straight into that nested object.
 */
package com.torderix.metro.eventtracking.entity

class BigDataRequestBean(eventId:String) {

    var appId:String? = ""
    var moduleId:String? = ""//    埋点平台分配的模块id
    var data:BigDataRequestDataBean = BigDataRequestDataBean(eventId)

    /**
     * Every field but eventId starts as an empty string or null and must be filled in by the
     * caller.
     */
    class BigDataRequestDataBean(eventId:String){
        var eventId: String = eventId
        var bizParams: Map<String, String?>? = null  // 实际传输的字段定义，由具体项目，具体事件自行定义

        var CT:String? = "" //    客户端类型:CT = ANDROID，IOS，H5，WXAPP
        var UID:String? = "" //    用户ID
        var DID:String? = "" //    设备ID
        var userId:String? = "" //    深城通账号
        var AN:String? = "" //    应用名
        var AV:String? = "" //    应用版本
        var DT:String? = "" //    设备类别
        var DM:String? = "" //    设备型号
        var BRAND:String? = "" //    设备品牌
        var OSV:String? = "" //    系统版本
        var CHAN:String? = "" //    渠道
        var LANG:String? = "" //    语言
        var NT:String? = "" //    网络类型
        var PLAT:String? = "" //    经纬制式，北京坐标系（国测局）,GPS原始坐标系（未偏移）
        var LON:String? = "" //    经度
        var LAT:String? = "" //    纬度
    }

    /**
     * Replaces bizParams on the nested data object; passing null clears it.
     */
    fun setBizParams(bizParams: Map<String, String?>?){
        data.bizParams = bizParams
    }
}
