package com.torderix.metro.ridecode.ui.entity

/**
 * 行程信息
 */
data class CourseInfo(
    var record_id: String? = null,
    var record_status: String? = null, // START进行中 END结束
    var planning_trip_type: String? = null,
    var dest_line_name: String? = null,
    var dest_line_no: String? = null,
    var dest_station_name: String? = null,
    var dest_station_no: String? = null,
    var orig_line_name: String? = null,
    var orig_line_no: String? = null,
    var orig_station_name: String? = null,
    var orig_station_no: String? = null,
    var line_trains: List<LineInfo>? = null
)
