/*
 * Nested data holders for a station list: each station has a name, coordinates, a distance and the
 * lines serving it, with defaults for absent fields.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.video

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
