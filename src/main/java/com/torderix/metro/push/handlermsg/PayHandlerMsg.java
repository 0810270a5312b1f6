/*
 * A payment push is handled only when BwtPushManager.isGateway() is true, by delegating to the
 * handler BwtPushManager returns for key 1 and passing back its result; otherwise it returns false
 * without acting.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;

import com.torderix.metro.push.BwtPushManager;
import com.torderix.metro.push.entity.BwtPushMessage;

public class PayHandlerMsg implements IHandlerMessage {
    @Override
    public boolean handleMsg(Context context, BwtPushMessage bwtPushMessage) {
        //非闸机不处理，闸机交给对应的handler 处理
        if (!BwtPushManager.isGateway()) {
            return false;
        }
        return BwtPushManager.getHandlerMessage(1).handleMsg(context, bwtPushMessage);
    }

    @Override
    public String descContent() {
        return "支付消息";
    }
}
