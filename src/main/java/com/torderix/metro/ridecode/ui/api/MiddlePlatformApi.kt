/*
 * Each public function returns a suspend lambda with a CoroutineScope receiver. Only running that
 * lambda calls the matching MiddlePlatformService endpoint. A null mService makes the lambda
 * return null without sending a request.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.ridecode.ui.entity.response.BusinessInfoListResponse
import com.torderix.metro.ridecode.ui.entity.response.EmployeeInfo
import com.torderix.metro.ridecode.ui.entity.response.SpecialPersonResponse
import com.torderix.metro.ridecode.ui.entity.response.UserCardCardRes
import com.torderix.metro.ridecode.ui.entity.response.UserSecretInfoResult
import com.torderix.metro.sharedata.model.BaseResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 中台网关服务
 */
object MiddlePlatformApi : BaseApi(){
    /**
     * Looked up once, the first time the object is used, and shared by every lambda the functions
     * return.
     */
    private val mService = getService("Gateway", MiddlePlatformService::class.java)

    /**
     * 获取用户乘坐卡种
     */
    fun getUserRideCardInfo(): suspend (CoroutineScope.() -> BaseResponse<UserCardCardRes>?) = {
        mService?.getUserRideCardInfo(getEmptyRequestJson())
    }

    /***
     * 特殊人群获取配置
     */
    fun getSpecialConfig(): suspend (CoroutineScope.() -> BaseResponse<List<SpecialPersonResponse>?>?) = {
        mService?.getSpecialConfig("{}");
    }

    /**
     * 获取员工信息
     */
    fun getEmployeeInfo(): suspend (CoroutineScope.() -> BaseResponse<EmployeeInfo>?) = {
        mService?.getEmployeeInfo(getEmptyRequestJson())
    }

    /**
     * 编辑特殊人群配置信息
     */
    fun editSpecialConfig(): suspend (CoroutineScope.() -> BaseResponse<Any?>?) {
        // The map is filled when editSpecialConfig is called but is turned into JSON only when the
        // returned lambda runs. The function takes no arguments, so every edit sends the same
        // three fixed fields.
        val map = mutableMapOf<String, String>()
        map["business_type"] = "22"
        map["status"] = "0"
        map["service_id"] = "01"
        return {
            mService?.editSpecialConfig(strMapToJson(map));
        }
    }

    /**
     * 获取用户业务开通列表
     */
    fun getBusinessInfoList(): suspend (CoroutineScope.() -> BaseResponse<BusinessInfoListResponse>?) = {
        mService?.getBusinessInfoList(getEmptyRequestJson())
    }

    /**
     * 获取用户脱敏信息
     */
    fun getUserSecretInfo(): suspend (CoroutineScope.() -> BaseResponse<UserSecretInfoResult>?) = {
        mService?.getUserSecretInfo(getEmptyRequestJson())
    }

    /**
     * Builds a fresh empty map on each call and serializes it with strMapToJson, giving the body
     * for endpoints that take no parameters.
     */
    private fun getEmptyRequestJson(): String {
       return strMapToJson(HashMap<String, String>())
    }
}
