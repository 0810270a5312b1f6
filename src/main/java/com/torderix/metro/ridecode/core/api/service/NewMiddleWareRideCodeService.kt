/*
 * Binds RideCodeService to a backend that splits its routes: trip/user for registration and user
 * business info, trip/order for the newer auth and validation calls, plus the bas sdk-auth and app
 * health URL routes. Among the three ride-code interfaces here, only this one overrides sdkAuthNew
 * and getUserBusinessInfo.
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
import com.torderix.metro.ridecode.core._data.entity.result.UserBusinessResult
import com.torderix.metro.ridecode.core.api.RideCodeService
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface NewMiddleWareRideCodeService : RideCodeService {
    /**
     * sdkAuth keeps the bas/app route, while sdkAuthNew below posts the same request type to
     * trip/order and returns the same Sign type.
     */
    @POST("bas/app/v1/qrcode/sdk-auth")
    override suspend fun sdkAuth(@Body request: SdkAuthRequest): BaseResponse<Sign>



    @POST("trip/user/v1/qrCode/register")
    override suspend fun openRideCode(@Body request: RegisterRequest): BaseResponse<*>

    /**
     * Easy-trip registration uses its own route, unlike the shared register path in
     * MsxRideCodeService.
     */
    @POST("trip/user/v1/qrcode/easytrip/register")
    override suspend fun registerUser(@Body request: EasyTripRegisterRequest): BaseResponse<*>

    @POST("trip/order/v1/qrcode/sdk-auth")
    override suspend fun sdkAuthNew(@Body request: SdkAuthRequest): BaseResponse<Sign>

    @POST("trip/order/v1/qrcode/trip-validate")
    override suspend fun tripValidate(@Body request: ValidateRequest): BaseResponse<TripValidateResult>

    @POST("trip/order/v1/qrcode/pre-validate")
    override suspend fun preValidate(@Body request: ValidateRequest): BaseResponse<PreValidateResult>


    @POST("app/qrcode/healthUrl")
    override suspend fun fetchHealthUrl(@Body jsonBody: String): BaseResponse<HealthUrl>

    @POST("trip/order/v1/qrcode/pre-validate-warning")
    override suspend fun preValidateWarning(@Body request: ValidateRequest): BaseResponse<Boolean>


    /**
     * The body is a raw JSON string, and the reply holds a list of UserBusinessResult.
     */
    @POST("trip/user/v1/get-user-business")
    override suspend fun getUserBusinessInfo(@Body jsonBody: String): BaseResponse<List<UserBusinessResult>>
}
