/*
 * On a gifted-ticket push, clears the cached ticket info under key info in the sp_file_bwtonticket
 * preferences file. It then posts the ticket-change event carrying the raw customInfo JSON. A null
 * message still clears the cache and returns true.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;

import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到赠送的票
 */
public class ReceiveTicketHandlerMsg implements IHandlerMessage {
    @Override
    public boolean handleMsg(Context context, BwtPushMessage bwtPushMessage) {
        SPUtil.put(context, "sp_file_bwtonticket", "info", "");
        if (bwtPushMessage != null) {
            //发送通票变化的EventBus
            EventBus.getDefault().post(new CommBizEvent("BWTTorderixTicket", bwtPushMessage.getCustomInfoStr()));
        }
        return true;
    }

    @Override
    public String descContent() {
        return "收到赠送的通票";
    }
}
