/*
 * Resolves string and color resources through the application instance from
 * BaseApplication.getINSTANCE, so no caller context is needed but that instance must already
 * exist.
 */
package com.torderix.metro.ridecode.core.helper

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.torderix.metro.base.BaseApplication

object ResourceHelper {

    private fun getContext(): BaseApplication {
        return BaseApplication.getINSTANCE()
    }

    fun getString(@StringRes resId: Int): String {
        return getContext().getString(resId)
    }

    fun getColor(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(getContext(), colorId)
    }
}
