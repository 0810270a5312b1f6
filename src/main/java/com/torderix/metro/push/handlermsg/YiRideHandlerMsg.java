/*
 * Shows the push's title and content through BusinessNotificationUtil.showNotificationByYi and
 * returns true; no other field of the message is read.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;

import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;

/**
 * 易行行程推送
 */

public class YiRideHandlerMsg implements IHandlerMessage {
    @Override
    public boolean handleMsg(Context context, BwtPushMessage pushMessage) {
        BusinessNotificationUtil.showNotificationByYi(pushMessage.getTitle(), pushMessage.getContent());
        return true;
    }

    @Override
    public String descContent() {
        return "易行行程推送";
    }
}
