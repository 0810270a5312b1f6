/*
 * Gson reads the domain_list JSON array into a nullable mutable list of strings.
 */
package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

data class DomainEntity (
    @SerializedName("domain_list")
    var domainList: MutableList<String>? = null
)
