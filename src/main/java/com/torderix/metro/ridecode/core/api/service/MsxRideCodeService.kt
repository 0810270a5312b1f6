/*
 * Binds the RideCodeService operations to the camel-case app/ routes of another backend. Each
 * suspend method posts its argument as the JSON body and gets back a BaseResponse, typed where a
 * result is expected and star-projected for registration.
 */
package com.torderix.metro.ridecode.core.api.service

import com.torderix.metro.ridecode.core._data.entity.request.EasyTripRegisterRequest
import com.torderix.metro.ridecode.core._data.entity.request.RegisterRequest
import com.torderix.metro.ridecode.core._data.entity.request.SdkAuthRequest
import com.torderix.metro.ridecode.core._data.entity.request.ValidateRequest
import com.torderix.metro.ridecode.core._data.entity.result.HealthUrl
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.Sign
import com.torderix.metro.ridecode.core._data.entity.result.TripValidateResult
import com.torderix.metro.ridecode.core.api.RideCodeService
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface MsxRideCodeService : RideCodeService {
    @POST("app/qrcode/sdkAuth")
    override suspend fun sdkAuth(@Body request: SdkAuthRequest): BaseResponse<Sign>

    /**
     * Both openRideCode and registerUser post to this same path, so the two calls differ only in
     * the request body they send.
     */
    @POST("app/sdk/user/register")
    override suspend fun openRideCode(@Body request: RegisterRequest): BaseResponse<*>

    @POST("app/sdk/user/register")
    override suspend fun registerUser(@Body request: EasyTripRegisterRequest): BaseResponse<*>


    /**
     * Trip and pre-validation share the ValidateRequest body type but return different result
     * types.
     */
    @POST("app/qrcode/tripValidate")
    override suspend fun tripValidate(@Body request: ValidateRequest): BaseResponse<TripValidateResult>

    @POST("app/qrcode/preValidate")
    override suspend fun preValidate(@Body request: ValidateRequest): BaseResponse<PreValidateResult>


    /**
     * This health URL path is the same one used by the other ride-code interfaces.
     */
    @POST("app/qrcode/healthUrl")
    override suspend fun fetchHealthUrl(@Body jsonBody: String): BaseResponse<HealthUrl>

    @POST("app/qrcode/preValidateWarning")
    override suspend fun preValidateWarning(@Body request: ValidateRequest): BaseResponse<Boolean>
}
