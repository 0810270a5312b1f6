/*
 * Receives pass-through push messages from the push SDK, acknowledges them, parses the payload and
 * routes the result. Each message is validated by checkLegitimate, parsed with the parser held by
 * BwtPushManager, broadcast over EventBus, and then handed to the handler registered for its type.
 * If no handler consumes it, a router-URL notification, an ad event or a generic message-centre
 * notification is chosen, in that order. The SDK client id is stored in SharePreference as the
 * push token. Verbose logging depends on the static DEBUG flag, which nothing in this class
 * assigns.
 */
package com.torderix.metro.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.base.BaseModule;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.push.Feedback.PushFeedback;
import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.metro.push.handlermsg.IHandlerMessage;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承接推送回调接口，处理透传消息
 */
public class BwtIntentService extends GTIntentService {
    private static final String TAG = "GeTuiService";
    public static boolean DEBUG;

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        log("receive message data...");
        String taskId = message.getTaskId();
        String messageId = message.getMessageId();
        byte[] payload = message.getPayload();
        // 回执（透传消息达到）
        PushFeedback.sendFeedbackMessage(context, taskId, messageId, 90001);
        // The arrival receipt above is sent before this check, so null or empty payloads are still
        // acknowledged as arrived. Rejected payloads stop here, and nothing is posted or shown for
        // them.
        if (!checkLegitimate(message)) return;
        try {
            // The payload is decoded a second time with the platform default charset.
            // checkLegitimate has already ensured it is non-null and non-empty.
            String pushData = new String(payload);
            // 回执（通过数据校验，被APP消费）
            PushFeedback.sendFeedbackMessage(context, taskId, messageId, 60002);
            // The consumed receipt on the line above goes out before parsing, so it is sent even
            // when the parser returns null or throws. The parser is whatever BwtPushManager holds
            // at this moment, and setPushPayloadParse can replace it.
            BwtPushMessage bwtPushMessage = BwtPushManager.getPushPayloadParse().fromJson(pushData, message, BwtPushMessage.class);
            if (bwtPushMessage == null) {
                log("bwtPushMessage is null");
                return;
            }
            log("bwtPushMessage = " + bwtPushMessage);
            // Every type except 9 and 10 is posted as a PushEvent. The full message is also posted
            // as a sticky event only while PushModule.isNeedMessageEvent is true, so subscribers
            // that register later still receive the latest one.
            if (bwtPushMessage.getType() != 9 && bwtPushMessage.getType() != 10) {//自动下单成功 and 自动下单失败 不显示在消息中了
                log("EventBus post PushEvent");
                EventBus.getDefault().post(new PushEvent(bwtPushMessage.getType(), bwtPushMessage.getTitle(), bwtPushMessage.getContent()));
                if (PushModule.isNeedMessageEvent) {
                    EventBus.getDefault().postSticky(bwtPushMessage);
                }
            }
            boolean isConsume = false;
            // 消息处理
            IHandlerMessage handlerMessage = BwtPushManager.getHandlerMessage(bwtPushMessage.getType());
            if (handlerMessage != null) {
                log("handlerMessage DescContent = " + handlerMessage.descContent());
                isConsume = handlerMessage.handleMsg(context, bwtPushMessage);
                log("消息【" + handlerMessage.descContent() + (isConsume ? "】处理成功" : "】处理失败"));
            }

            if (isConsume) {
                return;
            }
            //自定义业务跳转由router路由跳转
            if (bwtPushMessage.getCustomInfo() != null && !TextUtils.isEmpty(bwtPushMessage.getCustomInfo().getRouterUrl())) {
                BusinessNotificationUtil.showNotificationJumpByRouter(bwtPushMessage.getTitle(), bwtPushMessage.getContent(), bwtPushMessage.getCustomInfo().getRouterUrl());
                log("自定义跳转---->处理");
                return;
            }

            /**
             * 应用活跃时，将推送广告事件转发出去
             */
            if (bwtPushMessage.getCustomInfo() != null && bwtPushMessage.getCustomInfo().isForwarAd() && BaseModule.IS_ACTIVE) {
                // The event carries the raw JSON text, not the parsed BwtPushMessage.
                EventBus.getDefault().post(new CommBizEvent("PushAdEvent", pushData));
                log("收到推送事件通知---->处理");
            }

            /**
             * 通用处理方式,跳转到消息中心
             */
            if (bwtPushMessage.getCustomInfo() == null || !bwtPushMessage.getCustomInfo().isForwarAd()) {
                BusinessNotificationUtil.showNotificationJumpToMessageList(bwtPushMessage.getType(), bwtPushMessage.getTitle(), bwtPushMessage.getContent());
                log("通用处理方式,跳转到消息中心---->处理");
            }
        } catch (Exception e) {
            // Any exception from parsing, a handler or the notification code ends processing for
            // this message. Only the exception message is logged, not the stack trace.
            Logger.e("BwtIntentService", "BwtIntentService.class", "onReceiveMessageData", e.getMessage());
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // PushModule.initPush writes the same preference at start-up, so whichever of the two runs
        // last determines the stored token.
        SharePreference.getInstance().setPushToken(clientid);
    }

    /**
     * The remaining SDK callbacks are empty, so those events are ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 校验数据合法性
     *
     * @param message 数据对象
     * @return 是否合法
     */
    private boolean checkLegitimate(GTTransmitMessage message) {
        // Returns false for a null payload or for zero bytes that decode to empty text. Any
        // non-empty text passes, because structure is checked only later by the parser.
        byte[] payload = message.getPayload();
        if (payload == null) {
            log("receive payload = null");
            return false;
        }
        String data = new String(payload);
        if (TextUtils.isEmpty(data)) {
            log("receive data is null");
            return false;
        }
        log("receive payload = " + "\n" + data);
        return true;
    }
}
