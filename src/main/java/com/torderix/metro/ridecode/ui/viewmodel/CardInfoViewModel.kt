/*
 * Loads the user's ride card data and publishes either the user part or a fixed error message
 * through two shared flows that screens collect.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.ridecode.ui.api.MiddlePlatformApi
import com.torderix.metro.ridecode.ui.entity.response.BusinessInfoListResponse
import com.torderix.metro.ridecode.ui.entity.response.UserRideCardInfo
import kotlinx.coroutines.flow.MutableSharedFlow

class CardInfoViewModel : BaseViewModel() {

    /**
     * No replay is configured, so a value emitted while nothing collects is dropped.
     */
    val mUserRideCardInfoFlow = MutableSharedFlow<UserRideCardInfo?>()

    val mRequestErrorInfoFlow = MutableSharedFlow<String>()

    /**
     * 获取用户乘车卡数据
     */
    fun getRideCardInfo() {
        exec1(MiddlePlatformApi.getUserRideCardInfo(), {
            // Emits null when the result or its user is missing.
            mUserRideCardInfoFlow.emit(it?.result?.user)
        }, {
            mRequestErrorInfoFlow.emit("获取用户乘车卡数据失败，请稍后重试")
        })
    }

    /**
     * 判断用户身份是否为企业员工
     *
     * @param data 企业身份信息列表
     * @return true,则身份为企业员工; false 则反之
     */
    private fun isEmployee(data: List<BusinessInfoListResponse.Data?>?): Boolean {
        // A null list, like an empty one, yields false.
        if (data == null) {
            return false
        }
        data.forEach {
            // Null entries are skipped, and the first entry whose business_type is "8" returns
            // true.
            if (it?.business_type == "8") {
                return true
            }
        }
        return false
    }
}
