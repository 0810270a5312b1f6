/*
 * Answers questions about the signed-in user by reading UserManager's userInfo through the
 * application instance: login, phone binding, real-name and HC authentication, and ride-code
 * opening. The ride-code checks combine the userInfo flags with ConfigHelper and CityHelper, and
 * any code outside middle-platform mode is treated as open. Whether business is open depends only
 * on CacheHelper holding a user business result. setOpenRideCodeAndSave writes its change through
 * updateOrSaveUserInfo, while setHcAuth only assigns the field.
 */
package com.torderix.metro.ridecode.core.helper

import android.content.Context
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.extensions.StringExtensions
import com.torderix.metro.extensions.isChannelOpen
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BwtUserInfo

/**
 * @Description : 用户相关的帮助类
 */
object UserHelper {

    /**
     * 是否登录
     */
    fun isLogin(): Boolean {
        return UserManager.getInstance(BaseApplication.getINSTANCE()).isLogin
    }

    /**
     * 是否有手机号
     */
    fun isBindPhone(): Boolean {
        val instance = BaseApplication.getINSTANCE()
        // Both conditions must hold: the mobile is non-empty and is not the literal "0".
        return (StringExtensions.isNotNullOrEmpty(UserManager.getInstance(instance).userInfo.mobile)
                && "0" != UserManager.getInstance(instance).userInfo.mobile)
    }

    /**
     * 已开通业务
     */
    fun isOpenBusiness(): Boolean {
        return CacheHelper.getUserBusinessResult() != null
    }

    /**
     * 是否实名
     */
    fun isRealName(): Boolean {
        return UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo.isRealNameAuth
    }


    fun isRideCodeOpen(): Boolean {
        // 开通乘车码：1.中台返回开通为true 2.非中台模式为true 3.“大连”且“显示公交和地铁乘车码”配置为true
        return isRideCodeOpenForRealData() || !ConfigHelper.isMiddlePlatform() || CityHelper.isDalian() && ConfigHelper.isShowSubwayBusView()
    }

    fun isRideCodeOpenForRealData(): Boolean {
        return UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo.isRideCodeOpen
    }

    fun isBusRideCodeOpen(): Boolean {
        // 开通乘车码：1.中台返回开通为true 2.非中台模式为true 3.“大连”且“显示公交和地铁乘车码”配置为true
        return isBusRideCodeOpenForRealData() || !ConfigHelper.isMiddlePlatform() || CityHelper.isDalian() && ConfigHelper.isShowSubwayBusView()
    }

    fun isBusRideCodeOpenForRealData(): Boolean {
        return UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo.isBusRideCodeOpen
    }

    fun isRideCodeOpen(businessType: Int?): Boolean {
        // A null business type is checked as type 1.
        val type = if (businessType == null) 1 else businessType
        val userInfo = UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo
        return userInfo.isChannelOpen(type) || !ConfigHelper.isMiddlePlatform()
    }

    fun isRideCodeOpen(businessTypes: List<Int>?): Boolean {
        // True when at least one listed type is open. A null or empty list gives false, and
        // outside middle-platform mode any non-empty list gives true.
        return businessTypes
                ?.filter { businessType ->
                    val userInfo = UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo
                    userInfo.isChannelOpen(businessType) || !ConfigHelper.isMiddlePlatform()
                }?.isNotEmpty() ?: false
    }

    /**
     * 是否已HC认证
     */
    fun isHcAuth(): Boolean {
        // Stored as an Int; only the value 1 counts as authenticated.
        return UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo.isHcAuth == 1
    }

    /**
     * 设置HC认证状态
     */
    fun setHcAuth(value: Int) {
        // No updateOrSaveUserInfo call follows here, unlike setOpenRideCodeAndSave.
        UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo.isHcAuth = value
    }

    fun setOpenRideCodeAndSave(isOpen: Boolean) {
        val instance = BaseApplication.getINSTANCE()
        val userInfo: BwtUserInfo = UserManager.getInstance(instance).userInfo
        // The flag is set on the fetched userInfo, and then the whole object is passed to
        // updateOrSaveUserInfo.
        userInfo.isRideCodeOpen = isOpen
        UserManager.getInstance(instance).updateOrSaveUserInfo(userInfo)
    }

    /**
     * 获取用户id
     */
    fun getUserId(): String? {
        return UserManager.getInstance(retrieveContext()).userInfo.userId
    }

    /**
     * 获取用户选择的城市
     */
    fun getCityId(): String {
        return UserManager.getInstance(retrieveContext()).userInfo.cityId
    }

    /**
     * 获取用户手机号
     */
    fun getUserMobile(): String? {
        return UserManager.getInstance(retrieveContext()).userInfo.mobile
    }

    private fun retrieveContext(context: Context? = null):Context{
        if (context == null) {
            return BaseApplication.getINSTANCE().applicationContext
        }
        return context
    }
}
