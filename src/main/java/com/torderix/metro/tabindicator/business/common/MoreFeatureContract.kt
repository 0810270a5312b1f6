/*
 * Pairs the view callback that receives loaded modules with the presenter call that starts loading
 * them, and binds the presenter to this View type.
 */
package com.torderix.metro.tabindicator.business.common

import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.api.entity.ModuleResultV3

interface MoreFeatureContract {

    interface View:BaseView{
        fun getModules(entity:ModuleResultV3)
    }

    abstract class Presenter:AbstractPresenter<View>(){
        abstract fun appModules()
    }

}
