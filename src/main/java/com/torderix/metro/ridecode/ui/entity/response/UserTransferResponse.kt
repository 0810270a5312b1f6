/*
 * Data shape for a user transfer reply, with Gson mapping the snake_case JSON keys onto camelCase
 * properties.
 */
package com.torderix.metro.ridecode.ui.entity.response

import com.google.gson.annotations.SerializedName

data class UserTransferResponse(
    val status: Int?,
    @SerializedName(value = "user_id")
    val userId: String,
    @SerializedName(value = "context_link")
    val contextLink: String?,
    @SerializedName(value = "protocol_link")
    val protocolLink: String?,
)
