/*
 * Posts a "BWTRefreshToken" CommBizEvent on the EventBus about one second after the app goes to
 * the background, unless it returns to the front first. initEnv keeps the context and, only when
 * it is an Activity, registers a front/back listener on its application. That listener schedules
 * or clears messages on the companion Handler, whose handleMessage posts the event. onDestroy
 * drops the context and clears pending messages.
 */
package com.torderix.metro.tabindicator.business

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.tools.AppFrontBackHelper
import org.greenrobot.eventbus.EventBus

class CheckBwtTokenBizImpl : ICheckBwtTokenBiz, DefaultLifecycleObserver {

    /**
     * One Handler shared by every instance, so clearing messages from any instance cancels a
     * refresh scheduled by another; handleMessage ignores the message's what value.
     */
    companion object RefreshTokenHandler : Handler() {
        override fun handleMessage(msg: Message) {
            updateToken()
        }

        private fun updateToken() {
            EventBus.getDefault().post(CommBizEvent("BWTRefreshToken", ""))
        }
    }

    private var context: Context? = null

    override fun initEnv(context: Context) {
        this.context = context
        registerAPPListener()
    }

    private fun registerAPPListener() {
        context?.run {
            if (context is Activity) {
                AppFrontBackHelper.getInstance().register(
                    (context as Activity).application,
                    object : AppFrontBackHelper.OnAppStatusListener {
                        override fun onFront() {
                            // Coming back to the front within the one-second delay cancels the
                            // pending refresh, so no event is posted.
                            RefreshTokenHandler.removeCallbacksAndMessages(null)
                        }

                        // Request a token refresh shortly after the app goes to the background
                        override fun onBack() {
                            RefreshTokenHandler.removeCallbacksAndMessages(null)
                            RefreshTokenHandler.sendEmptyMessageDelayed(0, 1000)
                        }
                    }
                )
            }
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        context = null
        RefreshTokenHandler.removeCallbacksAndMessages(null)
    }
}
