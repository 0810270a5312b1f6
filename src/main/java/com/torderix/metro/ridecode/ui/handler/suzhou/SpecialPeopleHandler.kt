package com.torderix.metro.ridecode.ui.handler.suzhou

import android.app.Activity
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStoreOwner

import com.torderix.metro.base.mvp.BaseView

/**
 * 特殊人群优惠处理
 */
interface SpecialPeopleHandler {

    /**
     * 特殊人群包是否已乘车
     */
    fun isSpecialPeoplePass(): Boolean


    /**
     * 特殊人群包数据处理方法
     * @param activity Activity
     * @param baseView BaseView
     * @param owner ViewModelStoreOwner
     * @param scope LifecycleCoroutineScope
     */
    fun setupEnvironment(activity: Activity?, baseView: BaseView, owner: ViewModelStoreOwner, scope: LifecycleCoroutineScope)
    /**
     * 注册特殊人群包展示资格校验事件监听
     * @param onSuccess Function0<Unit> 校验有资格展示回调
     * @param onFail Function0<Unit> 校验无资格展示回调
     */
    fun setSpecialPeopleListener(onSuccess: (() -> Unit)?, onFail: (() -> Unit)?)
    /**
     * Receives the TextView where the special-people countdown is shown.
     */
    fun setupCountDownTextView(view: TextView?)
    /**
     * Kept apart from setupEnvironment, so callers invoke it themselves when the utility is
     * needed.
     */
    fun initSpecialPeopleUtility()
}
