/*
 * Holds process-wide push settings and the registry that maps message type numbers to
 * IHandlerMessage handlers. BwtIntentService reads the parser from here to turn each payload into
 * a BwtPushMessage, then looks up a handler by that message's type. All state is static, so a
 * change made through a setter or registerHandlerMsg applies to every message received afterwards.
 */
package com.torderix.metro.push;

import androidx.annotation.IntDef;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.push.handlermsg.BikeHandlerMsg;
import com.torderix.metro.push.handlermsg.ConsumeQrcodeQrconsumeHandlerMsg;
import com.torderix.metro.push.handlermsg.GoodsDetailHandlerMsg;
import com.torderix.metro.push.handlermsg.IHandlerMessage;
import com.torderix.metro.push.handlermsg.PayHandlerMsg;
import com.torderix.metro.push.handlermsg.ReceiveTicketHandlerMsg;
import com.torderix.metro.push.handlermsg.RideHandlerMsg;
import com.torderix.metro.push.handlermsg.SystemHandlerMsg;
import com.torderix.metro.push.handlermsg.UnableTicketHandlerMsg;
import com.torderix.metro.push.handlermsg.YiRideHandlerMsg;
import com.torderix.metro.push.parse.DefaultPushPayloadParseImpl;
import com.torderix.metro.push.parse.PushPayloadParse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送管理
 */

public class BwtPushManager {

    public static int mType = BwtPushManager.Msx;
    public static boolean DEBUG;
    /**
     * 推送业务平台来源
     */
    public static final int Msx = 0;//中台
    public static final int Gateway = 1;//网关
    /**
     * 消息推送解析
     */
    public static PushPayloadParse mPushPayloadParse = new DefaultPushPayloadParseImpl();

    @IntDef({BwtPushManager.Msx, BwtPushManager.Gateway})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface PushSource {
    }

    public static void setPushType(@PushSource int type) {
        mType = type;
    }

    public static boolean isMsx() {
        return mType == Msx;
    }

    public static boolean isGateway() {
        return mType == Gateway;
    }

    public static PushPayloadParse getPushPayloadParse() {
        return mPushPayloadParse;
    }

    public static void setPushPayloadParse(PushPayloadParse pushPayloadParse) {
        BwtPushManager.mPushPayloadParse = pushPayloadParse;
    }

    /**
     * In this holder, the map and its nine default handlers are built on first use of the class,
     * which is the first getHandlerMessage or registerHandlerMsg call. Lookups and later
     * registrations share this one map.
     */
    private static final class HandlerMessageMapHolder {
        final static Map<Integer, IHandlerMessage> SERVICES = new HashMap<>();

        static {
            //乘车码核销
            SERVICES.put(7, new ConsumeQrcodeQrconsumeHandlerMsg());
            //收到票
            SERVICES.put(9, new ReceiveTicketHandlerMsg());
            //无法出票
            SERVICES.put(10, new UnableTicketHandlerMsg());
            //商品详情处理
            SERVICES.put(103, new GoodsDetailHandlerMsg());
            //共享单车相关设置
            SERVICES.put(6, new BikeHandlerMsg());
            SERVICES.put(11, new YiRideHandlerMsg());
            //系统
            SERVICES.put(5, new SystemHandlerMsg());
            //乘车
            SERVICES.put(1, new RideHandlerMsg());
            //支付
            SERVICES.put(0, new PayHandlerMsg());

        }
    }

    /**
     * 获取处理消息服务
     *
     * @param type 消息类型
     * @return IHandlerMessage
     */
    public static IHandlerMessage getHandlerMessage(int type) {
        // Returns null for any type without a handler, and the intent service treats that as not
        // consumed.
        return HandlerMessageMapHolder.SERVICES.get(type);
    }

    /**
     * 注册接收推送消息类型处理，重复注册时覆盖已有的处理类
     *
     * @param type    消息类型
     * @param message 处理类
     * @return 结果
     */
    public static boolean registerHandlerMsg(int type, IHandlerMessage message) {
        // A duplicate type only logs a warning and is then overwritten. For example, registering
        // type 9 replaces ReceiveTicketHandlerMsg. The method returns true in every case.
        if (HandlerMessageMapHolder.SERVICES.containsKey(type)) {
            Logger.w("w", "消息类型重复 type" + type);
        }
        HandlerMessageMapHolder.SERVICES.put(type, message);
        return true;
    }
}
