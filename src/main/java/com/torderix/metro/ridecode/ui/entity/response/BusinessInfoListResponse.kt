/*
 * Holds a user id and a list of business entries; every property is a nullable string or list that
 * defaults to null, so absent values stay null.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class BusinessInfoListResponse(
    var data: List<Data>? = null,
    var user_id: String? = null
) {
    /**
     * One business entry; all thirteen fields are strings, times and ids included.
     */
    data class Data(
        var business_type: String? = null,
        var city_id: String? = null,
        var create_time: String? = null,
        var op_id: String? = null,
        var open_time: String? = null,
        var service_id: String? = null,
        var status: String? = null,
        var tsp_app_id: String? = null,
        var union_id: String? = null,
        var update_time: String? = null,
        var channel_product_code: String? = null,
        var channel_product_name: String? = null,
        var channel_product_logo: String? = null
    )
}
