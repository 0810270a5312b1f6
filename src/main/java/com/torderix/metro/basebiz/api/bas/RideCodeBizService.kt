package com.torderix.metro.basebiz.api.bas

import com.torderix.metro.basebiz.api.entity.QrCodeConfigResult
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * 功能描述：乘车码的接口地址
 */
interface RideCodeBizService {

    /**
     * 国标信息
     */
    @POST("bas/appmgt/v1/global-config")
    suspend fun globalConfig(
        @HeaderMap headers: Map<String, String>,
        @Body jsonBody: String
    ):BaseResponse<List<QrCodeConfigResult>>
}
