/*
 * Declares the view and presenter roles of the push-settings screen: the presenter loads or
 * submits settings using a Context, and the view receives the resulting rows through showData.
 */
package com.solvaza.privacy.push.business

import android.content.Context
import com.solvaza.privacy.push.entity.PushConfigShowEntity
import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView

interface PushConfigListContract {
    interface View:BaseView{

        fun showData(data: List<PushConfigShowEntity>)

    }


    abstract class Presenter:AbstractPresenter<View>(){

        abstract fun toSubmit(context:Context,data: List<PushConfigShowEntity>, isOpen: Boolean, position: Int)

        abstract fun getPushConfigList(context:Context)
    }
}
