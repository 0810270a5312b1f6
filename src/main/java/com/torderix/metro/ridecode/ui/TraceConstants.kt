/*
 * Holds the event-name strings sent to tracking. The click events share the c_click_ride_code
 * prefix, and the Travel group uses mixed-case names.
 */
package com.torderix.metro.ridecode.ui

object TraceConstants {

    const val CLICK_RIDE_CODE_UNLOCK = "c_click_ride_code_unlock"

    const val CLICK_RIDE_CODE_GET_OFF_TRAVEL = "c_click_ride_code_get_off_travel"

    const val CLICK_RIDE_CODE_GET_OFF_SETTINGS = "c_click_ride_code_get_off_settings"

    const val CLICK_RIDE_CODE_TICKET_BUY = "c_click_ride_code_ticket_buy"

    /**
     * Travel
     */
    const val TRAVEL_MANAGEMENT = "Travel_Management"
    /**
     * Each value is matched as an exact string, so keep the casing as it stands, including
     * Travel_Switch_bike.
     */
    const val TRAVEL_TAB = "Travel_Tab"
    const val TRAVEL_BUS = "Travel_Bus"
    const val TRAVEL_SWITCH_SUBWAY = "Travel_Switch_Subway"
    const val TRAVEL_SWITCH_BIKE = "Travel_Switch_bike"
    const val TRAVEL_SWITCH_BUS = "Travel_Switch_Bus"
    const val Travel_Metro_Pay = "Travel_Metro_Pay"
    const val Travel_Bus_Pay = "Travel_Bus_Pay"
    const val Travel_Carbon = "Travel_Carbon"
    const val Travel_Announcement_Closed = "Travel_Announcement_Closed"
}
