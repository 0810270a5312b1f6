/*
 * Formats a string resource with the given arguments by spreading them into Context.getString.
 */
package com.solvaza.privacy.utils

import android.content.Context

object ResourceUtils {
    @JvmStatic
    fun getString(context: Context, str: Int, vararg placeholder: Any?): String {
        return context.getString(str, *placeholder)
    }
}
