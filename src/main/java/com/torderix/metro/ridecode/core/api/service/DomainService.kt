/*
 * Declares one suspend GET that fetches the domain instance list, wrapped in a BaseResponse whose
 * payload may be null.
 */
package com.torderix.metro.ridecode.core.api.service

import com.torderix.metro.ridecode.core._data.entity.result.DomainEntity
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.GET

interface DomainService {
    @GET("domain/instances/get")
    suspend fun getDomains(): BaseResponse<DomainEntity?>
}
