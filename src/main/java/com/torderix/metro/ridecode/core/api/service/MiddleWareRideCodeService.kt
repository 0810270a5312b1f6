/*
 * Binds each RideCodeService operation to a POST route of one backend through Retrofit
 * annotations. Most routes sit under bas/, with health URL under app/ and the pre-validate warning
 * under trip/order. Each suspend method sends its argument as the request body and returns the
 * reply wrapped in BaseResponse.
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

interface MiddleWareRideCodeService : RideCodeService {

    @POST("bas/app/v1/qrcode/sdk-auth")
    override suspend fun sdkAuth(@Body request: SdkAuthRequest): BaseResponse<Sign>

    @POST("bas/trip/v1/qrcode/member/register")
    override suspend fun openRideCode(@Body request: RegisterRequest): BaseResponse<*>

    @POST("bas/trip/v1/qrcode/easytrip/member/register")
    override suspend fun registerUser(@Body request: EasyTripRegisterRequest): BaseResponse<*>


    @POST("bas/trip/v1/qrcode/trip-validate")
    override suspend fun tripValidate(@Body request: ValidateRequest): BaseResponse<TripValidateResult>

    @POST("bas/trip/v1/qrcode/pre-validate")
    override suspend fun preValidate(@Body request: ValidateRequest): BaseResponse<PreValidateResult>

    /**
     * Takes an already serialized JSON string as the body rather than a request object.
     */
    @POST("app/qrcode/healthUrl")
    override suspend fun fetchHealthUrl(@Body jsonBody: String): BaseResponse<HealthUrl>

    /**
     * Unlike the other validation calls here, this route is under trip/order rather than bas/trip.
     */
    @POST("trip/order/v1/qrcode/pre-validate-warning")
    override suspend fun preValidateWarning(@Body request: ValidateRequest): BaseResponse<Boolean>
}
