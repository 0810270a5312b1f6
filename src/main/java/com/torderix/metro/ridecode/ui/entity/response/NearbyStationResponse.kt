package com.torderix.metro.ridecode.ui.entity.response

/**
 * Result of the nearby-station lookup: the stations near the given point, nearest first.
 */
data class NearbyStationResponse(
    var datas: List<NearbyStationData>? = null
)
