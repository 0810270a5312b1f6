/*
 * Checks in the background whether a term ticket exists. initBindingViewParams must run first to
 * store the lifecycle scope; until then checkHasTermTicket launches nothing and never calls its
 * callback.
 */
package com.torderix.metro.ridecode.ui.handler.termticket

import androidx.lifecycle.LifecycleCoroutineScope
import com.torderix.metro.ridecode.ui.business.termticket.TermTicketManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class CqTermTickerHandlerImpl : CqTermTicketHandler {

    private var lifecycleCoroutineScope: LifecycleCoroutineScope? = null

    override fun initBindingViewParams(lifecycleCoroutineScope:LifecycleCoroutineScope) {
        this.lifecycleCoroutineScope = lifecycleCoroutineScope
    }

    override fun checkHasTermTicket(block: (Boolean) -> Unit) {
        // Exceptions from the lookup are only printed, so the callback is not invoked when
        // getTermTicker throws.
        lifecycleCoroutineScope?.launch(coroutineExceptionHandler()) {
            val termTicker = TermTicketManager.getTermTicker(true)
            block.invoke(termTicker != null )
        }
    }

    private fun coroutineExceptionHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
    }
}
