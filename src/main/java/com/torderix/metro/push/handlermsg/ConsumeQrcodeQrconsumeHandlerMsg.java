/*
 * Turns a consume-QR-code push, whose content is a JSON object, into a notification that opens the
 * trade list. Nothing is shown when the message is null, its content is empty, it has no type
 * field, or the type is 10. Parse failures are only logged. Every path returns true, so the
 * message always counts as handled.
 */
package com.torderix.metro.push.handlermsg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.push.Utils.BusinessNotificationUtil;
import com.torderix.metro.push.entity.BwtPushMessage;

import org.json.JSONObject;

public class ConsumeQrcodeQrconsumeHandlerMsg implements IHandlerMessage {
    private static final String TAG = "ConsumeQrcodeQrconsumeH";

    @Override
    public boolean handleMsg(Context context, BwtPushMessage bwtPushMessage) {
        if (bwtPushMessage == null) {
            return true;
        }
        if (TextUtils.isEmpty(bwtPushMessage.getContent())) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(bwtPushMessage.getContent());
            // The initial 1 is never read, because the has-check either overwrites it or returns.
            int type = 1;
            if (jsonObject.has("type")) {
                type = jsonObject.getInt("type");
            } else { //没有这个字段不处理
                return true;
            }
            String msg;
            if (jsonObject.has("tips")) {//优先使用tips 字段
                msg=jsonObject.getString("tips");
            }else {
                // Without tips, the whole raw JSON content string becomes the notification text.
                msg = bwtPushMessage.getContent();
            }
            if (type == 10) { //type为10时不进行通知
                return true;
            } else {
                BusinessNotificationUtil.showNotificationJumpToTradeList(bwtPushMessage.getTitle(), msg);
            }
        } catch (Exception e) {
            Log.e(TAG, "handleMsg: ", e);
        }
        return true;

    }

    @Override
    public String descContent() {
        return "消费二维码";
    }
}
