package com.torderix.metro.ridecode.ui.entity.response

/**
 * Every field defaults to null, so it can be built with no arguments; absent values stay null, not
 * empty.
 */
data class StationTrain(
    var arrival_time: String ?= null, //预计到达的时间 预计到达的时间
    var arriving_status: String ?= null, //列车已到站状态 列车已到站状态
    var departure_time: String ?= null, //预计发车的时间 预计发车的时间
    var hold_flag: String ?= null, //是否下行 列车是否下行
    var is_first: Int ?= null, //是否为第一班车 列车是否为第一班车
    var is_last: Int ?= null, //是否是末班车 是否是末班车
    var skip_stop_flag: String ?= null, //是否跳站 列车是否跳站
    var terminal_station_name: String ?= null, //终点站名称 终点站名称
    var terminal_station_no: String? = null, //终点站编码 终点站编码
    var train_no: String ?= null, //列车编号 列车编号
    var train_running: String ?= null //列车是否在运营 列车是否在运营
)
