/*
 * Holds the event names used to track user actions on the ride code and travel screens. Each is a
 * compile-time string constant, so its value is inlined where it is used.
 */
package com.torderix.metro.ridecode.core._data

object TraceConstants {
    // metro
    const val CLICK_RIDE_CODE_GET_OFF_TRAVEL = "c_click_ride_code_get_off_travel"
    const val CLICK_RIDE_CODE_GET_OFF_SETTINGS = "c_click_ride_code_get_off_settings"
    const val CLICK_RIDE_CODE_TICKET_BUY = "c_click_ride_code_ticket_buy"
    const val CLICK_RIDE_CODE_UNLOCK = "c_click_ride_code_unlock"

    const val Travel_Metro_Pay = "Travel_Metro_Pay"

    const val TRAVEL_BUS = "Travel_Bus"
    const val TRAVEL_SWITCH_BUS = "Travel_Switch_Bus"
    const val TRAVEL_SWITCH_SUBWAY = "Travel_Switch_Subway"
    /**
     * The values use mixed casing, as in Travel_Switch_bike, so copy event names exactly rather
     * than derive them from constant names.
     */
    const val TRAVEL_SWITCH_BIKE = "Travel_Switch_bike"
    const val TRAVEL_MANAGEMENT = "Travel_Management"

    const val TRAVEL_TAB = "Travel_Tab"

    const val Travel_Bus_Pay = "Travel_Bus_Pay"
    const val Travel_Carbon = "Travel_Carbon"
    const val Travel_Announcement_Closed = "Travel_Announcement_Closed"
}
