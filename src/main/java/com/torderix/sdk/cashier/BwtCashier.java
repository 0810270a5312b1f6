/*
 * Single shared entry point of the cashier SDK: it keeps the debug switch and routes WeChat SDK
 * responses, checked for null and then by response type, to the app-payment handler or the
 * mini-program handler. The instance is created eagerly and is reachable only through getInstance.
 */
package com.torderix.sdk.cashier;

import android.app.Activity;

import com.torderix.sdk.cashier.listener.PaymentListener;
import com.torderix.sdk.cashier.miniprogram.MiniProgramHandler;
import com.torderix.sdk.cashier.wxpay.WechatPayHandler;
import com.torderix.sdk.cashier.utils.LogConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONException;

/**
 * @file BwtCashier.java
 * @brief 收银台对外暴露类
 */
public class BwtCashier implements PaymentListener {


    /**
     * 创建单例BwtCashier实例
     */
    private final static BwtCashier sInstance = new BwtCashier();

    /**
     * 获取BwtCashier实例
     *
     * @return BwtCashier实例
     */
    public final static BwtCashier getInstance() {
        return sInstance;
    }

    private BwtCashier() {
    }

    private boolean debug = false;

    /**
     * debug entrance
     *
     * @param debug 是否开启调试
     */
    public void setDebug(boolean debug) {
        // The flag is kept here for isDebug, which the cashier activity turns into the debug URL
        // parameter, and is also pushed to LogConfig for the logging utilities.
        this.debug = debug;
        LogConfig.setDebug(debug);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 微信支付回调
     *
     * @param baseResp 微信返回对象
     */
    public void onWechatResponse(BaseResp baseResp) {
        // A null response, or one of any other type, is ignored without error.
        if (null != baseResp) {
            int type = baseResp.getType();
            // 5: 微信支付
            if (type == 5) {
                WechatPayHandler.handleResponse(baseResp);
            }
        }
    }

    /**
     * 微信小程序支付状态返回
     *
     * @param baseResp 微信返回对象
     */
    public void onWechatMiniResp(BaseResp baseResp) throws JSONException {
        if (null != baseResp) {
            int type = baseResp.getType();
            // 19: 拉起微信小程序
            if (type == 19) {
                // A JSONException raised while handling the mini-program response propagates to
                // the caller of onWechatMiniResp.
                MiniProgramHandler.handleResponse(baseResp);
            }
        }
    }

    @Override
    public void createPayment(Activity activity, String cashierKey) {

    }
}
