/*
 * Sends a ride push to a page URL and shows a notification that opens it, also navigating there at
 * once when BaseModule.IS_ACTIVE is set. The URL comes from customInfo's trip page URL, or else
 * one BusinessNotificationUtil builds from customInfo and the content. Returns false when there is
 * no message, no customInfo, or forwarding is off; if no URL can be built, it returns true without
 * showing anything.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.BaseModule;
import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.router.Router;

public class RideHandlerMsg implements IHandlerMessage {
    @Override
    public boolean handleMsg(Context context, BwtPushMessage pushMessage) {
        boolean isForwardAD = true;  //是否转发广告，默认true可以转发
        // Only for city id 3201 can customInfo turn forwarding off; in any other city it stays
        // true.
        if (CityManager.getCurrCityId() == 3201 && pushMessage != null && pushMessage.getCustomInfo() != null) {
            isForwardAD = pushMessage.getCustomInfo().isForwarAd();
        }
        if (pushMessage != null && pushMessage.getCustomInfo() != null && isForwardAD) {
            String url = pushMessage.getCustomInfo().getTripJumpPageUrl();
            if (TextUtils.isEmpty(url)) {  //出站入站 后台没有配置跳转页面用原来兼容
                url = BusinessNotificationUtil.getinOrOutStationScheme(pushMessage.getCustomInfo(), pushMessage.getContent());
            }
            if (!TextUtils.isEmpty(url)) {
                if (BaseModule.IS_ACTIVE) {
                    Router.getInstance().buildWithUrl(url).navigation(context);
                }
                BusinessNotificationUtil.showNotification(pushMessage.getTitle(), pushMessage.getContent(),
                        BusinessNotificationUtil.routerUrlIntent(url));
            }
            return true;
        }
        return false;
    }

    @Override
    public String descContent() {
        return "乘车消息";
    }
}
