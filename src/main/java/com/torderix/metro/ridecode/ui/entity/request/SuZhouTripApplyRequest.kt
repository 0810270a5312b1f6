/*
 * Read-only request that Gson writes with snake_case keys for three properties while direction
 * keeps its own name; callers must pass all four values, though each may be null.
 */
package com.torderix.metro.ridecode.ui.entity.request

import com.google.gson.annotations.SerializedName

data class SuZhouTripApplyRequest(@SerializedName("service_id") val serviceId: String?,
                                  val direction: String?,
                                  @SerializedName("trip_no") val tripNo: String?,
                                  @SerializedName("out_time_limit") val outTimeLimit: String?)
