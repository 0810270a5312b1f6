/*
 * Retrofit declarations for reading and uploading push settings. Both endpoints take their
 * relative path at call time, along with headers and a JSON body that is already serialized.
 */
package com.solvaza.privacy.push.api

import com.solvaza.privacy.push.entity.PushConfigEntity
import com.solvaza.privacy.push.entity.PushConfigItemEntity
import com.torderix.metro.sharedata.model.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface PushService {

    /**
     * 获取推送配置列表
     *
     * @param headers           请求头
     * @param jsonBody  请求参数
     * @return
     */
    @POST
    fun getPushConfigList(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body jsonBody: String,
    ): Observable<BaseResponse<PushConfigItemEntity>>

    /**
     * 上传推送设置
     *
     * @param headers           请求头
     * @param jsonBody  请求参数
     * @return
     */
    @POST
    fun upLoadPushConfig(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body jsonBody: String,
    ): Observable<BaseResponse<PushConfigEntity>>
}
