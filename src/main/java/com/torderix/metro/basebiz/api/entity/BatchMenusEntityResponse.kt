/*
 * Gson model unwrapping the batch menu reply's list of ModuleResultV3.
 */
package com.torderix.metro.basebiz.api.entity

import com.google.gson.annotations.SerializedName

data class BatchMenusEntityResponse(
    @SerializedName("appmgtMenuResponseDTO_list")
    val list: List<ModuleResultV3>,
)
