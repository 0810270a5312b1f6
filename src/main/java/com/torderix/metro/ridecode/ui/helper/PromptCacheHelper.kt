/*
 * Stores and reads one boolean through KvTool that marks the pay-sequence prompt as clicked, and
 * reads false when it was never set.
 */
package com.torderix.metro.ridecode.ui.helper

import com.torderix.metro.tools.KvTool

object PromptCacheHelper {
    private const val KEY_IS_PAY_SEQUENCE_CLICKED = "KEY_IS_PAY_SEQUENCE_CLICKED"

    fun setPaySequenceClicked(value: Boolean) {
        KvTool.obtain().put(KEY_IS_PAY_SEQUENCE_CLICKED, value)
    }

    fun getPaySequenceClicked(): Boolean {
        return KvTool.obtain().get(KEY_IS_PAY_SEQUENCE_CLICKED, false)
    }

}
