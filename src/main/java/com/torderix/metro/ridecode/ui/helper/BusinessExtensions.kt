/*
 * Extension helpers for module clicks, login gating and arrival-time text. A module click is
 * tracked under its item code with a c_click_ prefix and is then routed. timeInterval turns an
 * epoch-millisecond string into the milliseconds remaining, and friendlyFormatTime turns such a
 * span into minutes-and-seconds text.
 */
package com.torderix.metro.ridecode.ui.helper

import android.content.Context
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.router.RouteConsts
import com.torderix.router.Router

/**
 * 模块点击trackork也进行的扩展，置空则传null即可
 */
fun ModuleItemV3?.onModuleItemClick(context: Context?) {
    this ?: return

    this.itemCode?.let {
        BwtTraceManager.addEvent(it.prefixClick())
    }
    // Without a context, the application instance is used for navigation.
    RouterUtil.navigateByModuleItemV3(context ?: BaseApplication.getINSTANCE(), this)
}

/**
 * 判断用户是否登录
 * @param block 登录了则执行block，否则跳转登录页，由使用者决定是否进行登录操作。
 */
fun checkLogin(block: () -> Unit){
    if(UserHelper.isLogin()){
        block.invoke()
    }else{
        // 跳转登录页面
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN)
                .navigation(BaseApplication.getINSTANCE() as Context)
    }
}

/**
 * 时间差（毫秒）
 */
fun String?.timeInterval(): Long? = try {
    val endTime = this?.toLong()
    val startTime = System.currentTimeMillis()
    // A null string gives null, and non-numeric text throws inside toLong, which also yields null.
    // An end time already in the past gives a negative result.
    endTime?.minus(startTime)
} catch (e: Exception) {
    null
}

/**
 * @return  修改时间显示 （分，秒）
 */
fun Long?.friendlyFormatTime(): String? {
    return try{
        // A span of zero or less gives an empty string.
        if(this!=null && this<=0L){
            return ""
        }

        val minute = this?.div((1000*60)) ?:0
        val second = (this?.minus((minute*1000*60)))?.div((1000)) ?:0

        // Example: 95,000 ms gives minute 1 and second 35, so the text is 1分35秒到达. 80,000 ms gives
        // 1 and 20, which is under the 1:30 threshold, so the text is 即将到达. A null span counts as
        // 0 and also lands here.
        if(minute < 1 || (minute < 2 && second < 30)){
            "即将到达"
        }else{
            "${minute}分${second}秒到达"
        }
    }catch (e: Exception){
        null
    }
}
