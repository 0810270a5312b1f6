/*
 * Package-level singleton that listens to LCManager for both state changes and messages. After
 * each drop it counts the attempt and schedules startConnect(null) after a delay. When the server
 * pushes a kick-off packet, it calls disconnectForSelf, which stops reconnecting. init attaches it
 * once and creates the Gson parser; onDestroy, called from LCManager on disconnect, detaches it.
 */
package com.torderix.bwtlongconnection;

import com.torderix.bwtlongconnection.Utils.NetUtil;
import com.torderix.bwtlongconnection.Utils.ThreadPoolUtil;
import com.torderix.bwtlongconnection.log.LogUtil;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.google.gson.Gson;

/**
 * <pre>
 *     @description: 重连和处理从服务器主动下发断开信息管理类
 * </pre>
 */

class LCOfflineManager implements IMessageListener, IStateListener {
    private static final String TAG = "LCOfflineManager";

    private boolean isInit = false;
    /**
     * Reset to 0 on each successful connect and raised on each inactive callback. Retrying is
     * allowed while it is at most RETRY_COUNT, so the 51st drop in a row without a connect is not
     * retried.
     */
    private int retryCount = 0;

    private Gson mGson;

    private static class SingleTonHolder {
        private final static LCOfflineManager INSTANCE = new LCOfflineManager();
    }


    public static LCOfflineManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }


    protected void init() {
        if (isInit) return;

        isInit = true;
        mGson = new Gson();
        LCManager.getInstance().addMessageListener(this);
        LCManager.getInstance().addConnectChangeListener(this);
    }

    protected void onDestroy() {
        // Clearing isInit lets a later init attach again and rebuild Gson.
        isInit = false;
        mGson = null;
        LCManager.getInstance().removeMessageListener(this);
        LCManager.getInstance().removeConnectChangeListener(this);
    }

    protected static class LCOffPacket {
        //踢下线标示
        public static final int KICKED = 1;

        public int closeType;
        public String closeMsg;
    }

    @Override
    public void onReceiveMessageData(BasePacket basePacket) {
        Object object = basePacket.getBody();
        if (object == null) {
            return;
        }

        if (Constant.GATE_PUSH_DISCONNECT.equals(basePacket.getMessageId())) {
            // The body's string form is parsed as JSON. Only closeType KICKED leads to a
            // disconnect; other close types are ignored.
            LCOffPacket lcOffPacket = mGson.fromJson(object.toString(), LCOffPacket.class);
            if (lcOffPacket == null) return;
            if (lcOffPacket.closeType == LCOffPacket.KICKED) {
                LogUtil.e(TAG, "服务器下发消息，让客户端断开连接，原因: " + lcOffPacket.closeMsg);
                //不允许重连
                LCManager.getInstance().disconnectForSelf();
            }
        }

    }

    @Override
    public void connecting() {

    }

    @Override
    public void connectActive() {
        retryCount = 0;
    }

    @Override
    public void connectInactive() {
        retryConnect();
    }

    /**
     * 断开重连
     */
    private void retryConnect() {
        retryCount++;
        if (retryCount > Constant.RETRY_COUNT) {
            LogUtil.e(TAG, "不在重试连接: 重试次数 = " + retryCount);
            return;
        }
        if (LCManager.getInstance().mConfig == null) {
            LogUtil.e(TAG, "重试失败 mConfig is null");
            return;
        }

        if (!LCManager.getInstance().isNeedConnect) {
            LogUtil.e(TAG, "重试失败 用户调用disconnect");
            return;
        }
        LogUtil.e(TAG, "5s后重试连接");
        // The conditions are checked again after DELAY_RECONNECT because a disconnect or network
        // loss can happen during the wait. A skipped attempt still counts toward the limit.
        ThreadPoolUtil.executeDelayed(() -> {
            //符合重试连接的几个必备条件：需要重连，网络连接正常
            if (LCManager.getInstance().isNeedConnect
                    && NetUtil.isConnected(LCManager.getInstance().mConfig.getContext())) {
                LogUtil.e(TAG, "开始重试连接 ，第" + retryCount + "次重新连接");
                LCManager.getInstance().startConnect(null);
            } else {
                LogUtil.e(TAG, "停止重试连接，请检查网络是否连接 或者 是否主动disconnect");
            }
        }, Constant.DELAY_RECONNECT);
    }

}
