/*
 * Runs the long-connection session for a logged-in user and forwards incoming pushes to
 * NotificationMessageHelper. startLongConnect re-initialises the connection module, attaches the
 * shared listener and connects with the user's id. disconnectLongConnect detaches that listener
 * and then disconnects. The listener logs each packet body and passes the "content" string of
 * JsonObject bodies to handlerPush with the application context.
 */
package com.torderix.metro.tabindicator.business

import android.content.Context
import android.util.Log
import com.torderix.bwtlongconnection.IMessageListener
import com.torderix.bwtlongconnection.LCManager
import com.torderix.bwtlongconnection.config.BusinessConfig
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.CommBizModule
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.UserManager
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.google.gson.JsonObject

object LongConnectHelper {

    private const val TAG = "LongConnectHelper"


    /**
     * A single stored instance, so removeMessageListener is given the same object that
     * addMessageListener received.
     */
    val listener = IMessageListener { basePacket ->
        val body = basePacket.body
        Log.e(TAG, "receive message from long connect$body")
        Logger.i(TAG, "Receive message from long connect ,data = $body")
        if (body is JsonObject) {
            // Bodies that are not a JsonObject are only logged and go no further.
            val content = body["content"].asString
            Logger.i(TAG, "Delivery message to dist ,data = $content")
            NotificationMessageHelper.handlerPush(BaseApplication.getINSTANCE() as Context, content)
        }
    }

    fun disconnectLongConnect() {
        Logger.i(TAG, "Request LCM Disconnect")
        LCManager.getInstance().removeMessageListener(listener)
        LCManager.getInstance().disconnect()
    }

    fun startLongConnect() {
        // With no logged-in user, nothing is initialised, registered or connected.
        if (!UserManager.getInstance(BaseApplication.getINSTANCE() as Context).isLogin) {
            return
        }
        // Init again before each start: a disconnect detached the offline manager (reconnect, kick-off), which
        // takes the messages before this listener, as in the first start.
        CommBizModule.initLongConnect(BaseApplication.getINSTANCE(), BwtAutoModuleRegister.getInstance().config)
        LCManager.getInstance().removeMessageListener(listener)
        LCManager.getInstance().addMessageListener(listener)
        // The connection config is built from the logged-in user's userId alone.
        val config = BusinessConfig.BusinessConfigBuilder(
            UserManager.getInstance(BaseApplication.getINSTANCE() as Context).userInfo.userId
        )
            .build()
        Logger.i(TAG, "Request LCM Connect")
        LCManager.getInstance().startConnect(config)
    }

}
