/*
 * Collects the Boolean no-remaining flow. Each true value opens the owner's no-remaining dialog;
 * false values are ignored.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import kotlinx.coroutines.flow.FlowCollector

class NoRemainingFlowCollector(
    val owner: ChargeCardComponentImpl
) : FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        if (value) { //无剩余，弹出适合剩余
            owner.showChargeCardNoRemainingPrompt()
        }
    }

}
