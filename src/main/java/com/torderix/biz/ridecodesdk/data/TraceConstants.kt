package com.torderix.biz.ridecodesdk.data

/**
 * Only the string values leave this object. Constant name casing is mixed, so renaming a constant
 * is harmless but changing a value is not.
 */
object TraceConstants {
    //乘车码顶部Tab
    const val TRAVEL_TAB = "Travel_Tab"
    //记一笔
    const val TRAVEL_MANAGEMENT = "Travel_Management"
    //碳积分
    const val Travel_Carbon = "Travel_Carbon"
    //乘公交
    const val TRAVEL_BUS = "Travel_Bus"
    //乘公交Pay
    const val Travel_Bus_Pay = "Travel_Bus_Pay"
    //乘地铁Pay
    const val Travel_Metro_Pay = "Travel_Metro_Pay"
    //乘公交 Switch Bus
    const val TRAVEL_SWITCH_BUS = "Travel_Switch_Bus"
    //乘公交 Switch subway
    const val TRAVEL_SWITCH_SUBWAY = "Travel_Switch_Subway"
    //乘公交 Switch bike
    const val TRAVEL_SWITCH_BIKE = "Travel_Switch_bike"

    //乘码公告未读小红点点击
    const val Travel_Announcement_Closed = "Travel_Announcement_Closed"
}
