/*
 * Registers two push message handlers with BwtPushManager, one for message type 1 and one for type
 * 0. Their descriptions label them as level-0 station entry and level-0 station exit. Both return
 * true from handleMsg without reading the context or the message.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.content.Context
import com.torderix.metro.push.BwtPushManager
import com.torderix.metro.push.entity.BwtPushMessage
import com.torderix.metro.push.handlermsg.IHandlerMessage

class PushHandlerImpl:PushHandler {
    override fun handlerInOutMessage() {

        BwtPushManager.registerHandlerMsg(1,
            object : IHandlerMessage {
                override fun handleMsg(context: Context?, msg: BwtPushMessage?): Boolean {
                    return true
                }

                override fun descContent(): String {
                    return "0层级进站"
                }

            })
        BwtPushManager.registerHandlerMsg(0,
            object : IHandlerMessage {
                override fun handleMsg(context: Context?, msg: BwtPushMessage?): Boolean {
                    return true
                }

                override fun descContent(): String {
                    return "0层级出站"
                }

            })
    }
}
