package com.torderix.metro.ridecode.ui.entity.response

/**
 * 实体对象
 */
data class StationLine(
    var line_name: String? = null,
    //线路名称
    var line_no: String? = null,
    //线路编码 线路编码
    var station_name: String? = null,
    //站点名称
    var station_no: String? = null //站点编码 站点编码
)
