/*
 * Builds the top component layout for a module group and keeps it, so the start and pause calls
 * can drive its animation. Both calls do nothing until a layout exists.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.content.Context
import android.view.View

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.ridecode.ui.layout.MRCTopComponentLayout

class MRCTopComponentHandlerImpl : MRCTopComponentHandler {

    private var mMRCTopComponentLayout: MRCTopComponentLayout? = null

    override fun createTopComponent(context: Context?, module: ModuleGroupV3?): View? {
        // Returning early here keeps the previously stored layout, so start and pause still reach
        // it.
        if (module == null || module.itemList.isNullOrEmpty()) return null
        val layout = context?.let { MRCTopComponentLayout(it) }
        // A null context stores null, which turns later start and pause calls into no-ops.
        mMRCTopComponentLayout = layout
        layout?.setData(module.itemList)
        return mMRCTopComponentLayout
    }

    override fun startTopComponentAnimation() {
        mMRCTopComponentLayout?.start()
    }

    override fun pauseTopComponentAnimation() {
        mMRCTopComponentLayout?.pause()
    }

}
