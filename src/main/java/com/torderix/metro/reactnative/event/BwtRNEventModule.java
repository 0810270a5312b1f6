/*
 * Bridges events both ways between the native EventBus and React Native JavaScript. Subscriber
 * methods turn posted native events into named device events, which JavaScript listens for by the
 * public string constants. Each carries either no payload or the event's content string. In the
 * other direction, sendNativeEvent lets JavaScript build an event object, either by reflection or
 * as a CommBizEvent fallback, and post it on the default bus. Native events reach this module only
 * between initialize and invalidate, which register and unregister it.
 */
package com.torderix.metro.reactnative.event;

import android.text.TextUtils;

import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Constructor;

public class BwtRNEventModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "BWTRNEventModule";


    /**
     * 用户信息刷新事件
     */
    public static final String USER_REFRESH_EVENT  ="kNativeUserinfoEvent";

    /**
     * 银行卡绑定变化事件(解绑/绑定)
     */
    public static final String BANKCARD_EVENT  ="kNativeBankCardEvent";

    /**
     * 充值事件
     */
    public static final String RECHARGE_COMPLETED_EVENT  ="kNativeRechargeCompletedEvent";

    /**
     * 支付密码创建完成事件
     */
    public static final String PAYMENT_PASSWORD_COMPLETED_EVENT  ="kNativePaymentPasswordCompletedEvent";

    /**
     * 页面返回时事件
     */
    public static final String DID_FOCUS_EVENT  ="nativeDidFocus";

    /**
     * 页面离开时事件
     */
    public static final String DID_BLUR_EVENT  ="nativeDidBlur";

    /**
     * 地图点选择事件（地铁、公交等）
     */
    public static final String SITE_SELECTED_EVENT  ="kNativeSiteSelectedEvent";

    /**
     * 首页选择导航地点事件
     */
    public static final String NAVIGATION_POINT_SELECTED_EVENT  ="kNativeNavigationPointSelectedEvent";





    public BwtRNEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        // Registration with the default bus is what routes the @Subscribe methods below; without
        // it none of them fire.
        EventBus.getDefault().register(this);
    }

    @Override
    public void invalidate() {
        // Unregistering when the React instance is torn down stops the default bus from holding
        // this module and calling into its released context.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserInfoChange(UserInfoRefreshEvent event) {
        //用户信息有变更
        sendEvent(USER_REFRESH_EVENT,null);
    }

    @Subscribe
    public void onPaySuccess(CommBizEvent event){
        // Only these three keys produce a JavaScript event; any other CommBizEvent key, including
        // fallbacks posted by sendNativeEvent, is ignored here.
        if(TextUtils.equals("BWTPaySuccess",event.key)){
            //支付成功
            sendEvent(RECHARGE_COMPLETED_EVENT,null);
        }else if(TextUtils.equals("unBindCard",event.key)
                ||TextUtils.equals("BWTBindCard",event.key)){
            //绑定/解绑银行卡事件
            sendEvent(BANKCARD_EVENT,null);
        }
    }

    @Subscribe
    public void onPaymentPasswordSuccess(PaymentPasswordEvent event){
        //支付密码绑定成功/重置成功/修改成功
        sendEvent(PAYMENT_PASSWORD_COMPLETED_EVENT,null);
    }

    @Subscribe
    public void onSiteSelectedEvent(SiteSelectedEvent event){
        //地铁站点/公交站点选中事件
        sendEvent(SITE_SELECTED_EVENT,event.getContent());
    }

    @Subscribe
    public void onNavigationPointSelectedEvent(NavigationPointSelectedEvent event){
        //导航地点选中事件
        sendEvent(NAVIGATION_POINT_SELECTED_EVENT,event.getContent());
    }


    public void sendEvent(String eventName,String content){
        // Listeners on the JavaScript device event emitter match by eventName, and a null content
        // arrives there as a null payload.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName,content);
    }


    @ReactMethod
    public void sendNativeEvent(String eventName,String content,String className){

        Object targetEvent = null;
        // Worked path: className "a.b.Evt" with content "x" needs a public Evt(String)
        // constructor; with empty content it needs a public no-arg one.
        if(!TextUtils.isEmpty(className)){

            try {
                Class<?> eventClazz = Class.forName(className);
                if(TextUtils.isEmpty(content)){
                    targetEvent = eventClazz.newInstance();
                }else{
                    Constructor<?> dConstructor = eventClazz.getConstructor(String.class);
                    targetEvent = dConstructor.newInstance(content);
                }

            }catch (Exception e){
                // Any reflective failure, such as a missing class, a missing constructor or a
                // constructor that throws, is only logged and leaves targetEvent null, so the
                // fallback below applies.
                e.printStackTrace();
            }
        }
        if(targetEvent==null){
            // The fallback carries the JavaScript event name and content; being a CommBizEvent, it
            // also reaches this module's own onPaySuccess.
            targetEvent = new CommBizEvent(eventName,content);
        }
        // This module's subscribers use the default posting mode, so they run on the calling
        // thread before post returns.
        EventBus.getDefault().post(targetEvent);

    }




    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
