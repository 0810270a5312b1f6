/*
 * Retrofit declaration for the privacy version check: a POST to a fixed relative path with
 * caller-supplied headers and an already serialized JSON string as body, answered as a
 * BaseResponse wrapping PrivacyUpdateEntity.
 */
package com.solvaza.privacy.policy.api

import com.solvaza.privacy.policy.entity.PrivacyUpdateEntity
import com.torderix.metro.sharedata.model.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface PrivacyService {

    /**
     * 隐私协议更新
     *
     * @param headers           请求头
     * @param jsonBody  请求参数
     * @return
     */
    @POST("bas/appmgt/v1/privacy/version")
    fun privacyUpdate(@HeaderMap headers: Map<String, String>, @Body jsonBody: String): Observable<BaseResponse<PrivacyUpdateEntity>>
}
