/*
 * Contract for registering the ride-code service by service id, optionally for a given business
 * type.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.sharedata.model.BaseResponse

interface RegisterServiceHandler {

    suspend fun register(mServiceId: String?): BaseResponse<*>?

    suspend fun register(mServiceId: String?, businessType: Int?): BaseResponse<*>?

}
