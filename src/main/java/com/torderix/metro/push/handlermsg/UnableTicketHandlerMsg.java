/*
 * On a ticket-expired push, clears the cached ticket info under key info in sp_file_bwtonticket
 * and posts the ticket-change event with an empty payload. The message itself is never read, and
 * the method returns true.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;

import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 通票失效
 */
public class UnableTicketHandlerMsg implements IHandlerMessage {
    @Override
    public boolean handleMsg(Context context, BwtPushMessage bwtPushMessage) {
        SPUtil.put(context, "sp_file_bwtonticket", "info", "");
        EventBus.getDefault().post(new CommBizEvent("BWTTorderixTicket", ""));
        return true;
    }

    @Override
    public String descContent() {
        return "通票过期";
    }
}
