/*
 * Parses a push payload with Gson into the requested class. When the result is a BwtPushMessage,
 * it also stores the raw JSON and the SDK transmit message on it and parses the nested customInfo
 * object a second time into both a string and a CustomInfo. Failures in that second step are only
 * logged, so the message is still returned without those customInfo values set. Other target
 * classes get the plain Gson result.
 */
package com.torderix.metro.push.parse;

import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.push.entity.BwtPushMessage;
import com.torderix.metro.push.entity.CustomInfo;
import com.torderix.metro.tools.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

public class DefaultPushPayloadParseImpl implements PushPayloadParse {
    private static final String TAG = "DefaultPushPayloadParse";
    private final Gson gson = new Gson();

    @Override
    public <T> T fromJson(String json, GTTransmitMessage fromTransmit, Class<T> clazz) throws JsonSyntaxException {
        Object target = this.gson.fromJson(json, clazz);
        if (target instanceof BwtPushMessage) {
            BwtPushMessage pushMessage = (BwtPushMessage) target;
            pushMessage.setSourceData(json);
            pushMessage.setGTTransmitMessage(fromTransmit);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("customInfo")) {
                    String customInfoStr = jsonObject.getString("customInfo");
                    // JSONObject.getString returns a nested object as its JSON text, so an empty
                    // object compares equal to {} and is skipped along with empty strings, and
                    // neither setter is called.
                    if (!StringUtil.isEmpty(customInfoStr) && !TextUtils.equals(customInfoStr, "{}")) {
                        pushMessage.setCustomInfoStr(customInfoStr);
                        pushMessage.setCustomInfo(new Gson().fromJson(customInfoStr, CustomInfo.class));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "fromJson: ", e);
            }
        }
        return (T) target;
    }


}
