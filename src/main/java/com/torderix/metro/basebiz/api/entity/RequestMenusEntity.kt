/*
 * Request body naming a page code and the last publish time, serialized by Gson under snake_case
 * keys.
 */
package com.torderix.metro.basebiz.api.entity

import com.google.gson.annotations.SerializedName

data class RequestMenusEntity(
    @SerializedName("page_code")
    val pageCode: String,
    @SerializedName("last_publish_time")
    val lastPublishTime: String
)
