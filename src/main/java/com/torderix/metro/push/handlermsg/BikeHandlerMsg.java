/*
 * Handles a bicycle-return push. It looks up the activity class registered for the bicycle return
 * route and shows a notification that opens it. It then posts a CommBizEvent so subscribers learn
 * the return state changed. If the class name cannot be loaded, it falls back to a notification
 * that opens the message list. Both paths return true.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;
import android.content.Intent;

import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.router.Router;

import org.greenrobot.eventbus.EventBus;

public class BikeHandlerMsg implements IHandlerMessage {
    @Override
    public boolean handleMsg(Context context, BwtPushMessage pushMessage) {
        String activityClazz;
        try {
            // The router maps the route URL to a route class whose activityClass is a class name
            // string, and Class.forName turns that string into the Class the Intent needs.
            activityClazz = Router.getInstance().buildWithUrl("msx://m.torderix.com/bicycle/return").getRouteClass().activityClass;
            Class<?> activityClass = Class.forName(activityClazz);
            Intent intent = new Intent(context, activityClass);
            BusinessNotificationUtil.showNotification(pushMessage.getTitle(), pushMessage.getContent(), intent);
            //发送自行车还车状态的EventBus
            EventBus.getDefault().post(new CommBizEvent("BWTReturnBicyclePush", ""));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            BusinessNotificationUtil.showNotificationJumpToMessageList(pushMessage.getType(), pushMessage.getTitle(), pushMessage.getContent());
        }
        return true;
    }

    @Override
    public String descContent() {
        return "自行车还车推送通知";
    }
}
