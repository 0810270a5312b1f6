package com.torderix.metro.ridecode.ui.helper.sp

import com.torderix.metro.tools.KvTool

/*
 * description: Use for ride module about SwitchMerchantSP storage value method extract;
 */
object SwitchMerchantSPHelper {

    /**
     * 是否勾选取消切换快捷支付方式弹框
     */
    fun getIsCancelSwitchDialog(): Boolean {
        // Reads false until a value has been stored.
        return KvTool.obtain().get(SPConstants.SwitchMerchantKey.CANCEL_DIALOG, false)
    }

    /**
     * 是否勾选取消切换快捷支付方式弹框
     */
    fun setIsCancelSwitchDialog(isCancel: Boolean): Boolean {
        // Returns the result reported by KvTool put.
        return KvTool.obtain().put(SPConstants.SwitchMerchantKey.CANCEL_DIALOG, isCancel)
    }
}
