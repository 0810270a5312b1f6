/*
 * Holds a line's start and final stations, duration, pass count and reminder fields, all as
 * nullable strings. Its methods treat remind_status as a code: "1" and "0" are tested, and "2" is
 * written.
 */
package com.torderix.metro.ridecode.ui.entity

data class LineInfo(
    var final_station_name: String? = null,
    var final_station_no: String? = null,
    var isActive: String? = null,
    var line_duration: String? = null,
    var line_name: String? = null,
    var line_no: String? = null,
    var pass_station_number: String? = null,
    var record_detail_id: String? = null,
    var record_detail_remind_status: String? = null,
    var record_detail_status: String? = null,
    var remind_end_time: String? = null,
    var remind_start_time: String? = null,
    var remind_status: String? = null,
    var start_station_name: String? = null,
    var start_station_no: String? = null
){
    /**
     * True only for exactly "1"; a null status gives false.
     */
    fun isRemind()=remind_status=="1"
    /**
     * Null or any code but "0" gives false, so a status can be neither remind nor not-yet.
     */
    fun isNotYet() = remind_status =="0"
    /**
     * Afterwards both isRemind and isNotYet return false.
     */
    fun setDone(){ remind_status ="2"}
}
