/*
 * Contract: bind a lifecycle coroutine scope, then report whether a term ticket exists through a
 * Boolean callback.
 */
package com.torderix.metro.ridecode.ui.handler.termticket

import androidx.lifecycle.LifecycleCoroutineScope

interface CqTermTicketHandler {
    fun initBindingViewParams(lifecycleCoroutineScope:LifecycleCoroutineScope)

    fun checkHasTermTicket(block: (Boolean) -> Unit)
}
