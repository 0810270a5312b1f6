/*
 * Short-lived activity opened from a push notification. It sends a receipt to the push SDK, turns
 * the push payload into a route URL, passes that URL to LaunchManager.execute and finishes. Any
 * exception in those steps is logged, and finish still runs.
 */
package com.torderix.metro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.torderix.metro.logger.Logger;
import com.torderix.router.RouteConsts;
import com.hjy.encryption.Hash;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatcherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent launchIntent = getIntent();
            String taskId = launchIntent.getStringExtra("gttask");
            String actionId = launchIntent.getStringExtra("gtaction");
            //用taskid和clientid生成唯一的 SN
            String sn = Hash.getMD5(taskId + PushManager.getInstance().getClientid(this));
            // The receipt is sent only when an action id is present, although sn is always
            // computed.
            if (!TextUtils.isEmpty(actionId)) {
                int action;
                // A non-numeric action id throws NumberFormatException. That skips both the
                // receipt and the routing; only finish still runs.
                action = Integer.parseInt(actionId);
                /**
                 *  发送收到消息回执
                 */
                PushManager.getInstance().sendFeedbackMessage(this, taskId, sn, action);

            }
            /**
             * 点击通知栏后的跳转处理
             */
            String scheme = getPushScheme(this, launchIntent.getStringExtra("pushData"));
            Logger.i("bwtIntentService-PushDispatcherActivity", "PushDispatcherActivity.class", "onCreate", scheme + "");
            // If getPushScheme returns an empty scheme, execute opens the launch page only when
            // MainTabActivity is not already alive.
            LaunchManager.getInstance().execute(this, scheme);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("PushDispatcherActivity", "PushDispatcherActivity.class", "onCreate", e.getMessage());
        }
        finish();
    }

    /**
     * 从透传消息中提取出跳转的页面url
     */
    private String getPushScheme(Context context, String bindData) throws JSONException {
        // No payload routes to home. Parse errors below are swallowed, so a malformed payload
        // keeps type 0 and also routes home.
        if (TextUtils.isEmpty(bindData)) {
            return RouteConsts.URL_HOME_PAGE;
        } else {
            String schem = "";
            String originSchem = "";
            int type = 0;
            try {
                JSONObject bindJson = new JSONObject(bindData);
                //{"customInfo":"{\"router_url\":\"myapp://message\"}","type":103,"url":"file:///android_asset/html/netError.html"}
                if (bindJson.has("customInfo")) {
                    String customInfo = bindJson.getString("customInfo");
                    if (!TextUtils.isEmpty(customInfo)) {
                        // customInfo is itself a JSON string, so it is parsed a second time to
                        // read router_url.
                        JSONObject customInfoJSON = new JSONObject(customInfo);
                        if (customInfoJSON.has("router_url")) {
                            schem = customInfoJSON.getString("router_url");
                        }
                    }

                }
                if (bindJson.has("type")) {
                    type = bindJson.getInt("type");
                }
                if (bindJson.has("url")) {
                    originSchem = bindJson.getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only type 103 gives a page route, with router_url taking priority over url. Type 103
            // with only url set returns that url, and with neither set it returns "". Any other
            // type returns the home URL.
            if (type == 103) {
                //透传类型为103的是携带页面跳转路由的信息
                if (!TextUtils.isEmpty(schem)) {
                    return schem;
                } else {
                    return originSchem;
                }
            } else {
                return RouteConsts.URL_HOME_PAGE;
            }

        }
    }

}
