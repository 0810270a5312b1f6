/*
 * Bundles string coordinates, a planned trip time, integer distance and count limits, and city and
 * service ids, all null by default.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class NearByStationRequest(
    var lon: String? = null,
    var lat: String? = null,
    var plan_trip_time: String? = null,
    var station_distance: Int? = null,
    var station_limit: Int? = null,
    var city_id: String? = null,
    var service_id: String? = null
)
