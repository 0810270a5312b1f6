/*
 * Registers the ride code by building a RegisterRequest, calling RideCodeApi.openRideCode and
 * turning the outcome into a BaseResponse. The card id comes from the travel SDK constant unless
 * multiple services are configured and a business type is given; then it comes from that type's
 * service params. On success the user is marked as registered and user info is refreshed. On
 * failure a toast is shown and a new response carries the error code and message.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.network.coroutines.onError
import com.torderix.metro.network.coroutines.onSuccess
import com.torderix.metro.network.coroutines.sync
import com.torderix.metro.ridecode.core._data.config.ServiceParams
import com.torderix.metro.ridecode.core._data.entity.request.RegisterRequest
import com.torderix.metro.ridecode.core.api.RideCodeApi
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.BwtToast

class RegisterServiceHandlerImpl : RegisterServiceHandler {

    override suspend fun register(mServiceId: String?): BaseResponse<*>? {
        // Passing a null business type selects the travel SDK card id and business type 1.
        return register(mServiceId, null)
    }

    override suspend fun register(
        mServiceId: String?,
        businessType: Int?,
    ): BaseResponse<*>? {
        val request = if (ConfigHelper.isMultipleService()){
             if (businessType == null) {
                 //未指定业务类型, 使用传统SDK的卡号
                 RegisterRequest(RideCodeConstants.TravelSdk.cardId, mServiceId, 1)
             } else {
                 //使用各业务自己的卡号进行申请
                 val serviceParams: ServiceParams? = ConfigHelper.getServiceParams(businessType)
                 // cardId is null when no service params exist for this type, and the request is
                 // still sent.
                 RegisterRequest(serviceParams?.cardId, mServiceId, businessType)
             }
        } else {
            //非多码, 默认使用传统SDK的卡号
            RegisterRequest(RideCodeConstants.TravelSdk.cardId, mServiceId, businessType ?: 1)
        }

        var result: BaseResponse<*>? = null

        RideCodeApi.openRideCode(request).sync()
            .onSuccess {
                //更新SP 已注册过乘车码
                UserHelper.setOpenRideCodeAndSave(true)
                //更新全局数据
                CommBizManager.getInstance().refreshUserInfoAsync(BaseApplication.getINSTANCE())
                result = it
            }
            .onError {
                BwtToast.showShort(it.message)
                result = BaseResponse<Any>()
                result?.errcode = it.errorCode
                result?.errmsg = it.message
            }
        // Stays null if neither onSuccess nor onError assigns it.
        return result
    }

}
