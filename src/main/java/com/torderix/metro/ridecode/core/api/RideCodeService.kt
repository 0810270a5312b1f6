/*
 * Declares the ride-code endpoints as suspend calls. Each one sends its argument as the request
 * body and returns a BaseResponse typed by its payload. The three validation calls share one
 * request type.
 */
package com.torderix.metro.ridecode.core.api

import com.torderix.metro.ridecode.core._data.entity.request.EasyTripRegisterRequest
import com.torderix.metro.ridecode.core._data.entity.request.RegisterRequest
import com.torderix.metro.ridecode.core._data.entity.request.SdkAuthRequest
import com.torderix.metro.ridecode.core._data.entity.request.ValidateRequest
import com.torderix.metro.ridecode.core._data.entity.result.HealthUrl
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.Sign
import com.torderix.metro.ridecode.core._data.entity.result.TripValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.UserBusinessResult
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body

interface RideCodeService {

    /**
     * The payload type is left open, so callers can check only the response itself, not typed
     * data.
     */
    suspend fun openRideCode(@Body request: RegisterRequest): BaseResponse<*>

    suspend fun sdkAuth(@Body request: SdkAuthRequest): BaseResponse<Sign>

    suspend fun sdkAuthNew(@Body request: SdkAuthRequest): BaseResponse<Sign>

    suspend fun registerUser(@Body request: EasyTripRegisterRequest): BaseResponse<*>

    /**
     * Takes a JSON string that is already serialized as the body, not a request object.
     */
    suspend fun getUserBusinessInfo(@Body jsonBody: String): BaseResponse<List<UserBusinessResult>>

    suspend fun fetchHealthUrl(@Body jsonBody: String): BaseResponse<HealthUrl>

    suspend fun preValidate(@Body request: ValidateRequest): BaseResponse<PreValidateResult>

    /**
     * Takes the same request as preValidate, but its payload is only a Boolean.
     */
    suspend fun preValidateWarning(@Body request: ValidateRequest): BaseResponse<Boolean>

    suspend fun tripValidate(@Body request: ValidateRequest): BaseResponse<TripValidateResult>

}
