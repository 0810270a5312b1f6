/*
 * Sends one value, which Gson writes under the key service_type instead of the property name.
 */
package com.torderix.metro.ridecode.ui.entity.request

import com.google.gson.annotations.SerializedName

data class QueryHcInfoRequest(
    @SerializedName("service_type") var tepServiceType: String? = null
)
