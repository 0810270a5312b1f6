/*
 * Builds Android system notifications for common business push messages, together with the Intents
 * they open. Each showNotification* entry first resolves a target Intent through the Router,
 * either by URL or by a fixed route. showNotification then wraps that Intent in a PendingIntent
 * and hands it to NotificationUtil. When no Intent can be built, only a debug log is written and
 * no notification is shown. All Intents are created with the shared static PushModule.sContext.
 * getinOrOutStationScheme is separate from the notification path: it composes a route scheme
 * string for in-station and out-station ads from a CustomInfo and a content JSON.
 */
package com.torderix.metro.push.Utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.push.BwtIntentService;
import com.torderix.metro.push.NotificationUtil;
import com.torderix.metro.push.PushConstants;
import com.torderix.metro.push.PushModule;
import com.torderix.metro.push.entity.CustomInfo;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.push.R;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 常用业务消息直接放置到系统通知栏的对应跳转Intent
 */

public class BusinessNotificationUtil {
    public static final String TAG = "NotificationUtils";



    /**
     * 显示通知，不带跳转
     * @param title
     * @param sourceDate
     */
    public static void showNotificationByYi(String title, String sourceDate) {
        // An empty title or body means no notification at all. A null PendingIntent is passed, so
        // tapping this notification opens no screen.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(sourceDate)) {
            return;
        }
        Context sContext = PushModule.sContext;
        // PushModule.sContext is shared static state; until it is non-null, nothing is shown.
        if (null == sContext) return;
        int bigIcon = R.drawable.push_large_logo;
        int smallLogoResId = R.drawable.push_small_logo;
        NotificationUtil.createNotificationWithBigContent(sContext, title, sourceDate, title, smallLogoResId, bigIcon, null);
    }




    /**
     * 显示通知，跳转到指定Intent
     * @param title
     * @param sourceData
     * @param intent
     */
    public static void showNotification(String title, String sourceData, Intent intent){
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(sourceData)) {
            return;
        }
        Context sContext = PushModule.sContext;
        if (null == sContext) return;
        int bigIcon = R.drawable.push_large_logo;
        int smallLogoResId = R.drawable.push_small_logo;
        // SINGLE_TOP reuses the target activity if it is already on top. NEW_TASK lets the
        // activity start from the application context, which is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time cast to int serves as the request code, so each notification gets its
        // own PendingIntent. FLAG_UPDATE_CURRENT then cannot replace the extras of an earlier
        // notification's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(sContext, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil.createNotification(sContext, title, sourceData, title, smallLogoResId, bigIcon, pendingIntent);
    }



    /**
     * 显示通知，跳转到消息列表页面
     * @param msgType
     * @param title
     * @param sourceData
     */
    public static void showNotificationJumpToMessageList(int msgType, String title, String sourceData){
        // The target is built through the router; if routing yields no activity, only a debug log
        // is written.
        Intent intent = queryMessageListPageIntent(msgType, title);
        if(null != intent){
            showNotification(title, sourceData, intent);
        }else{
            log("--------消息列表Intent无法构建，需要集成该功能---------");
        }
    }


    /**
     * 显示通知，跳转到Router指定的URL控制的页面
     * @param title
     * @param sourceData
     * @param url
     */
    public static void showNotificationJumpByRouter(String title, String sourceData, String url){
        // url can be any route the Router accepts; a null Intent from routerUrlIntent suppresses
        // the notification.
        Intent intent = routerUrlIntent(url);
        if(null != intent){
            showNotification(title, sourceData, intent);
        }else{
            log("--------消息列表Intent无法构建，需要集成该功能---------");
        }
    }


    /**
     * Adds msgtype as decimal text, so 3 becomes "3", and adds titlestr. Through the string
     * concatenation, a null title becomes the text "null".
     */
    public static Intent queryMessageListPageIntent(int msgType, String title){
        RouteInfo ri = Router.getInstance().buildWithUrl("BWTMessageTypePage");
        Intent intent = generateIntent(ri);
        if (intent != null) {
            intent.putExtra("msgtype", msgType + "");
            intent.putExtra("titlestr", "" + title);
        }
        return intent;
    }

    public static Intent routerUrlIntent(String url){
        RouteInfo ri = Router.getInstance().buildWithUrl(url);
        return generateIntent(ri);
    }


    /**
     * Returns null when the route has no class, the activity class name is empty, or Class.forName
     * fails. Otherwise every bundle entry whose key and value are both non-empty is copied as a
     * String extra.
     */
    public static Intent generateIntent(RouteInfo ri) {
        if(null != ri.getRouteClass()){
            String className = ri.getRouteClass().activityClass;
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            try {
                Intent intent = new Intent(PushModule.sContext, Class.forName(className));
                for (Map.Entry<String, String> entry : ri.getBundleMaps().entrySet()) {
                    if (entry != null&& !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        intent.putExtra(entry.getKey()+"",""+entry.getValue());
                    }
                }
                return intent;
            } catch (Exception e) {

                Log.e(TAG, "generateIntent: " , e );
                return null;
            }
        }
        return null;
    }


    /**
     * 拼接进出站广告的跳转地址，参数经 utf-8 编码
     * @param customInfo
     * @param cotentJson
     */
    public static String getinOrOutStationScheme(CustomInfo customInfo, String cotentJson) {
        if(null == customInfo){
            return "";
        }
        RouteInfo ri;
        // An inOut of 0 picks the in-station ad route; any other value picks the out-station
        // route.
        if (customInfo.getInOut() == 0) {
            ri = Router.getInstance().buildWithName("BWTInStationADPush");
        }else{
            ri = Router.getInstance().buildWithName("BWTOutStationADPush");

        }
        if(null != ri.getRouteClass()){
            String className = ri.getRouteClass().activityClass;
            if (TextUtils.isEmpty(className)) {
                // null comes back only when the route class exists but its activity name is empty.
                // A missing route class or any exception yields "".
                return null;
            }
            String adress ;
            try {
                String source = ri.getUri().toString();
                // The route URI must contain exactly one '='. For "A?u=B", split[0] is "A?u" and
                // split[1] is B. B is URL-decoded, extended with a query, encoded again and
                // re-joined, giving "A?u=" plus the encoded address. A second '=' anywhere in the
                // URI makes the result "".
                String[] split = source.split("=");
                if(null!= split && split.length == 2 ){
                    adress = split[1];

                }else{
                    return "";
                }
                adress = URLDecoder.decode(adress, "utf-8");
                String adressContent;
                // For city id 2102 the passed CustomInfo is itself changed: content is set, tripNo
                // is copied to trip_number, and source becomes "0". Gson then serializes the whole
                // object into one info parameter. Other cities get separate encoded query
                // parameters instead.
                if (CityManager.getCurrCityId() == 2102) {
                    customInfo.setContent(cotentJson);
                    customInfo.setTrip_number(customInfo.getTripNo());
                    customInfo.setSource("0");
                    Gson gson = new Gson();
                    String content =gson.toJson(customInfo);
                    adressContent = adress + "?info=" + encodeParam(content);
                }else {
                    adressContent = adress + "?content=" + encodeParam(cotentJson) + "&in_out=" + customInfo.getInOut() + "&trip_no=" + encodeParam(customInfo.getTripNo()) + "&station_id=" + encodeParam(customInfo.getStationId()) + "&station_no=" + encodeParam(customInfo.getStationNo()) + "&city_id=" + encodeParam(customInfo.getCityId()) + "&application_type=" + PushConstants.getApplicationType();
                }
                // The whole address, including its query, is encoded again so it travels as one
                // value after the '='. The parameters were already encoded once, so they end up
                // encoded twice.
                adressContent = URLEncoder.encode(adressContent, "utf-8");
                return split[0] + "=" + adressContent;

            } catch (Exception e) {

                Log.e(TAG, "getinOrOutStationScheme: " , e );

            }

        }

        return "";
    }





    /**
     * 显示交易明细列表页面
     * @param orderno
     * @param url
     */
    public static void showNotificationJumpToTradeList(String orderno, String url){
        // orderno becomes the notification title and url becomes its body text. The page that
        // opens is fixed by queryTradeListPageIntent.
        Intent intent = queryTradeListPageIntent(orderno);
        if (null != intent) {
            showNotification(orderno, url, intent);
        } else {
            log("--------交易明细列表Intent无法构建，需要集成该功能---------");
        }
    }

    /**
     * 构建打开行程页面的 WebView Intent
     */
    public static Intent queryTradeListPageIntent(String orderno) {
        // Opens the web-view route with orderno as its title and RouteConsts.URL_MY_TRIP as its
        // page URL. Returns null for a missing route class, an empty class name or a class that
        // cannot be loaded.
        RouteInfo ri = Router.getInstance().buildWithUrl("msx://m.torderix.com/webview/ui");
        if (null != ri.getRouteClass()) {
            String className = ri.getRouteClass().activityClass;
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            try {
                Intent intent = new Intent(PushModule.sContext,  Class.forName(className));
                intent.putExtra("title", orderno);
                intent.putExtra("url", RouteConsts.URL_MY_TRIP);
                return intent;
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "queryTradeListPageIntent: " , e );
                return null;
            }
        }
        return null;
    }


    public static void log(String log) {
        // Logs only when BwtIntentService.DEBUG is set.
        if (BwtIntentService.DEBUG) {
            Log.d(TAG, log);
        }
    }

    /**
     * A null value becomes "", so absent fields show up as empty values such as "&trip_no=" rather
     * than as the text "null".
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "utf-8");
    }
}
