package com.torderix.biz.ridecodesdk.business.nanchang.entity

/**
 * 附近站点（bas/smartstation/v1/ipis/nearby/station/list）
 */
data class StationListResult(var datas: List<DatasBean> = emptyList()) {
    data class DatasBean(
        var station_name: String? = null,
        var lon: String? = null,
        var lat: String? = null,
        var station_distance: Int = 0,
        var lines: List<LinesBean> = emptyList()
    ) {
        data class LinesBean(
            var line_no: String? = null,
            var line_name: String? = null,
            var station_no: String? = null,
            var station_name: String? = null
        )
    }
}
