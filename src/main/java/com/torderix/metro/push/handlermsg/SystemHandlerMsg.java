/*
 * Handles a system push. When customInfo carries a router URL, it navigates there directly and
 * shows no notification; otherwise it shows a notification that opens the message list. A null
 * message does nothing, and every path returns true.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.router.Router;

/**
 * 系统消息
 */
public class SystemHandlerMsg implements IHandlerMessage {

    @Override
    public boolean handleMsg(Context context, BwtPushMessage pushMessage) {
        String url = null;
        if (pushMessage !=  null && pushMessage.getCustomInfo() != null) {
            url = pushMessage.getCustomInfo().getRouterUrl();
        }
        if (!TextUtils.isEmpty(url)) {  //有跳转的就跳转
            // This navigation() call passes no Context, unlike the other handlers.
            Router.getInstance().buildWithUrl(url).navigation();
        }else if (pushMessage != null) {  //没有跳转的显示通知
            BusinessNotificationUtil.showNotificationJumpToMessageList(pushMessage.getType(), pushMessage.getTitle(), pushMessage.getContent());
        }
        return true;
    }

    @Override
    public String descContent() {
        return "系统消息";
    }
}
