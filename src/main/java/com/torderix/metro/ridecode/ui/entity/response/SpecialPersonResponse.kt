package com.torderix.metro.ridecode.ui.entity.response

/**
 * 特（老）殊人员的返回对象
 */
data class SpecialPersonResponse(
        var app_id: String?= null,//小程序ID
        var city_id: String?= null, //城市码
        var business_type: String?= null, //服务类型
        var logo: String?= null, //图标
        var business_name: String?= null, //服务名称
        var extension_parameter: String?= null, //跳三方携带参数
        var opening_mode: Int?, // 是否支持提前开通功能
        var status: Int?, // 用户服务开通状态
        var open_status: Int?, // 是否支持开通服务功能
        var sub_title: String? = null // 封面文字描述
)
