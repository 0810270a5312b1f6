/*
 * MVP contract that pairs a view receiving a ModuleResultV3 through getModules with an abstract
 * presenter exposing appModules.
 */
package com.torderix.metro.tabindicator.business

import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.api.entity.ModuleResultV3

interface MoreFeatureContract {
    interface View : BaseView{
        fun getModules(entity: ModuleResultV3?)
    }

    abstract class Presenter: AbstractPresenter<View>(){
        abstract fun appModules()
    }
}
