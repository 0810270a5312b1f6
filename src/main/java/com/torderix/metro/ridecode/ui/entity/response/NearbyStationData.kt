package com.torderix.metro.ridecode.ui.entity.response

/**
 * lat and lon are nullable Strings; parse them before numeric use.
 */
data class NearbyStationData(
    var lat: String? = null,//	站点纬度	String
    var lines: List<StationLine>? = null,//	站点对应线路信息
    var lon: String? = null,//	站点经度	String
    var station_distance: Int? = null,//	与当前定位的距离	Integer
    var station_name: String? = null//	站点名称	String
) {
}
