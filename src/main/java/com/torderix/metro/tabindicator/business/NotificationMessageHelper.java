/*
 * Parses a raw push payload into a BwtPushMessage and routes it to one outcome. Most message types
 * are first broadcast as a PushEvent on EventBus. A type-specific handler from BwtPushManager then
 * gets first chance, and only when none exists or it returns false does the code fall back. The
 * fallback shows a notification that opens a router url, posts an ad event, or shows a
 * notification that opens the message list. The customInfo field is parsed separately from the
 * JSON text, and both its raw string and the parsed object are stored on the message. Failures are
 * logged rather than rethrown.
 */
package com.torderix.metro.tabindicator.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.base.BaseModule;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.push.BwtPushManager;
import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.metro.push.entity.CustomInfo;
import com.torderix.metro.push.handlermsg.IHandlerMessage;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.tools.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NotificationMessageHelper {
    private static final String TAG = "NotificationMessageHelp";
    /**
     * A compile-time true constant, so log always writes to Logcat at debug level.
     */
    private static final boolean DEBUG = true;

    public static void handlerPush(Context context, String pushMsg) throws Exception {
        try {
            BwtPushMessage bwtPushMessage = new Gson().fromJson(pushMsg, BwtPushMessage.class);
            try {
                JSONObject mJson = new JSONObject(pushMsg);
                // JSONObject.getString returns the nested object's JSON text, which is then parsed
                // on its own by Gson; an empty value or "{}" leaves the message unchanged.
                if (mJson.has("customInfo")) {
                    String customInfo = mJson.getString("customInfo");
                    if (!StringUtil.isEmpty(customInfo) && !TextUtils.equals(customInfo, "{}")) {
                        bwtPushMessage.setCustomInfoStr(customInfo);
                        CustomInfo customInfoObj = new Gson().fromJson(customInfo, CustomInfo.class);
                        bwtPushMessage.setCustomInfo(customInfoObj);
                    }
                }
            } catch (Exception e) {
                // A customInfo parse failure is only logged, and processing continues with the
                // message from the first parse.
                Log.e(TAG, "fromJson: ", e);
            }
            if (bwtPushMessage == null) {
                log("bwtPushMessage is null");
            } else {
                log("bwtPushMessage = " + bwtPushMessage.toString());
                // Types 9 and 10 skip the PushEvent broadcast but still go through the handler
                // lookup and the notification steps below.
                if (bwtPushMessage.getType() != 9 && bwtPushMessage.getType() != 10) {
                    log("EventBus post PushEvent");
                    EventBus.getDefault().post(new PushEvent(bwtPushMessage.getType(), bwtPushMessage.getTitle(),
                            bwtPushMessage.getContent()));
                }
                IHandlerMessage handlerMessage = BwtPushManager.getHandlerMessage(bwtPushMessage.getType());
                if (handlerMessage != null) {
                    log("handlerMessage DescContent = " + handlerMessage.descContent());
                    boolean isHandler = handlerMessage.handleMsg(context, bwtPushMessage);
                    log("消息【" + handlerMessage.descContent() + (isHandler ? "】处理成功" : "】处理失败"));
                    // A handler that returns true ends processing; false, or no handler for the
                    // type, falls through to the generic notification paths.
                    if (isHandler) {
                        return;
                    }
                }

                // A non-empty router url takes priority over both the ad event and the
                // message-list notification.
                if (bwtPushMessage.getCustomInfo() != null && !TextUtils.isEmpty(bwtPushMessage.getCustomInfo().getRouterUrl())) {
                    BusinessNotificationUtil.showNotificationJumpByRouter(bwtPushMessage.getTitle(),
                            bwtPushMessage.getContent(), bwtPushMessage.getCustomInfo().getRouterUrl());
                    log("自定义跳转---->处理");
                } else {
                    // The whole raw payload is posted as the event data, and only while
                    // BaseModule.IS_ACTIVE is set.
                    if (bwtPushMessage.getCustomInfo() != null && bwtPushMessage.getCustomInfo().isForwarAd()
                            && BaseModule.IS_ACTIVE) {
                        EventBus.getDefault().post(new CommBizEvent("PushAdEvent", pushMsg));
                        log("收到推送事件通知---->处理");
                    }
                    // Skipped whenever isForwarAd is true. For example, with customInfo present,
                    // isForwarAd true and IS_ACTIVE false, neither branch runs and no notification
                    // is shown.
                    if (bwtPushMessage.getCustomInfo() == null || !bwtPushMessage.getCustomInfo().isForwarAd()) {
                        BusinessNotificationUtil.showNotificationJumpToMessageList(bwtPushMessage.getType(),
                                bwtPushMessage.getTitle(),
                                bwtPushMessage.getContent());
                        log("通用处理方式,跳转到消息中心---->处理");
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged, under a fixed tag.
            Logger.e("BwtIntentService", "BwtIntentService.class", "onReceiveMessageData", e.getMessage());
        }
    }

    private static void log(String s) {
        if (DEBUG) {
            Log.d(TAG, s);
        }
    }
}
