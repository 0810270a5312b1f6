/*
 * Shows a notification for a goods-detail push when the router can turn its url into an Intent. It
 * returns false, having shown nothing, when the url is empty or no Intent comes back.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.router.Router;

public class GoodsDetailHandlerMsg implements IHandlerMessage {
    @Override
    public boolean handleMsg(Context context, BwtPushMessage pushMessage) {
        if (!TextUtils.isEmpty(pushMessage.getUrl())) {
            Intent intent = Router.getInstance().buildWithUrl(pushMessage.getUrl()).parseIntent(context);
            if (intent != null) {
                BusinessNotificationUtil.showNotification(pushMessage.getTitle(), pushMessage.getContent(), intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public String descContent() {
        return "商业商品详情推送";
    }
}
