package com.torderix.metro.city.entity

import java.io.Serializable

/**
 * An opened city (or a city app to download) as the city list serves it: id, name, whether it is
 * listed (isShow 0 = hidden) and in beta (betaStatus 1), its home route and, as JSON text, the
 * city's own app (see [SupportCityDesc]).
 */
class SupportCityInfo : Serializable {
    var cityId: Int = 0
    var cityName: String = ""
    @get:JvmName("getIsShow")
    @set:JvmName("setIsShow")
    var isShow: Int = 0
    var betaStatus: Int = 0
    var routeUrl: String? = null
    var cityDesc: String? = null

    /** The same flag for callers that write isShow(). */
    fun isShow(): Int = isShow
}
