/*
 * Fetches special-group user info from the account API and stores it locally, and asks the server
 * to turn off the special-group face check. getSpecialUserInfo sets two volatile flags before the
 * request and resets them in its callbacks, so callers can poll progress. Saving goes through the
 * shared saveSpecialUserInfo in the companion. clearOpenStatus reports completion through
 * closeFinished.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.viewmodel

import com.torderix.metro.bwtadui.newui.fullscreen.video.toJson
import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.ui.api.MsxAccountApi
import com.torderix.metro.ridecode.ui.business.specialpeople.SpecialUserInfoManager
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.OperateUserInfoEntity
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.SpecialPeopleUserInfo
import com.torderix.metro.ridecode.ui.entity.eventbus.ClearValidateInfoEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.BwtToast
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.EventBus

class AuthViewModel : BaseViewModel() {
    /**
     * 网络错误
     */
    @Volatile
    var isNetError: Boolean = false

    /**
     * 获取人脸服务接口数据
     */
    @Volatile
    var isRequestFaceInfo: Boolean = false

    /**
     * 关闭特殊人群状态
     */
    val closeFinished = MutableSharedFlow<Boolean>()

    /**
     * 获取一次特殊人群
     */
    fun getSpecialUserInfo() {
        // Reset before each request so an earlier failure does not linger; isRequestFaceInfo stays
        // true until either callback clears it.
        isNetError = false
        isRequestFaceInfo = true
        exec1(
            MsxAccountApi.getSpecialUserInfo(),
            onSuccess = { response: BaseResponse<SpecialPeopleUserInfo>? ->
                val userInfo = response?.result
                isRequestFaceInfo = false
                saveSpecialUserInfo(userInfo)
                LogHelper.e("getSpecialUserInfo...特殊人群成功 userInfo= ${userInfo?.toJson()}")

            }, onError = { e: ApiException? ->
                if (e?.cause != null) {
                    // Only an exception that has a cause counts as a network error; one without a
                    // cause leaves isNetError false.
                    isNetError = true
                }
                isRequestFaceInfo = false
                LogHelper.e("getSpecialUserInfo...特殊人群失败 it= ${e?.toJson()}\nisNetError = $isNetError")
            })
    }


    /**
     * 关闭特殊人群人脸识别
     */
    fun clearOpenStatus() {
        val userInfo = SpecialUserInfoManager.getSpecialUserInfo()
        // Sends the stored userType with 0; if nothing is stored, the userType is null.
        val operateUserInfoEntity = OperateUserInfoEntity(userInfo?.userType, 0)
        // Both callbacks emit true, so closeFinished cannot tell success from failure.
        // MutableSharedFlow() has no replay, so a collector that subscribes late misses the
        // signal.
        exec1(
            MsxAccountApi.operateUserInfo(operateUserInfoEntity),
            onSuccess = {
                SpecialUserInfoManager.clearSpecialUserInfo()
                EventBus.getDefault().post(ClearValidateInfoEvent())
                BwtToast.showLong("关闭成功")
                closeFinished.emit(true)
            }, onError = { e: ApiException? ->
                val message = e?.message ?: "关闭失败"
                BwtToast.showLong(message)
                closeFinished.emit(true)
            }
        )
    }

    companion object {
        /**
         * ClearValidateInfoEvent is posted only when info arrives while none is stored locally.
         * The given value, even null, is always passed on to be saved.
         */
        fun saveSpecialUserInfo(userInfo: SpecialPeopleUserInfo?) {
            val localInfo = SpecialUserInfoManager.getSpecialUserInfo()
            // 从无到有
            if (userInfo != null && localInfo == null) {
                // 本地没有，刚获取到,则清空
                EventBus.getDefault().post(ClearValidateInfoEvent())
            }
            SpecialUserInfoManager.saveSpecialUserInfo(userInfo)
        }
    }
}
