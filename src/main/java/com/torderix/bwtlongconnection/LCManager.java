/*
 * Process-wide singleton that drives one long connection. init stores the config and adds both
 * itself and LCOfflineManager as state listeners. startConnect opens the client on a pool thread
 * when the network is up, and connectActive schedules the register packet 500 ms later. It holds
 * the message and state listener lists, exposed through getters, and a connectivity receiver that
 * is registered while a connection is wanted. The isNeedConnect flag tells LCOfflineManager
 * whether to retry. Expected order: init, then startConnect with a BusinessConfig,
 * startConnect(null) for reconnects, and disconnect to stop.
 */
package com.torderix.bwtlongconnection;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.torderix.bwtlongconnection.Utils.NetUtil;
import com.torderix.bwtlongconnection.Utils.ThreadPoolUtil;
import com.torderix.bwtlongconnection.config.BusinessConfig;
import com.torderix.bwtlongconnection.config.LongConnectConfig;
import com.torderix.bwtlongconnection.log.LogUtil;
import com.torderix.bwtlongconnection.netty.BwtNettyLongConnectClient;
import com.torderix.bwtlongconnection.receiver.LCNetWorkChangReceiver;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.torderix.bwtlongconnection.response.RegisterPacket;
import com.torderix.metro.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class LCManager implements IStateListener {

    private final static String TAG = "LCManager";
    /**
     * True from startConnect until disconnectForSelf; LCOfflineManager reads it before and after
     * its retry delay.
     */
    public boolean isNeedConnect;
    //注册Packet
    private BasePacket<RegisterPacket> registerPacket;
    /**
     * Set to a BwtNettyLongConnectClient in the constructor; setClient ignores null.
     */
    private ILongConnectClient client;
    public LongConnectConfig mConfig;
    private final List<IMessageListener> messageListenerList = new ArrayList<>();
    private final List<IStateListener> stateListenerList = new ArrayList<>();
    //网路状态监听
    private LCNetWorkChangReceiver netWorkReceiver;
    //长连接相关参数配置
    private BusinessConfig businessConfig;

    private static class SingleTonHolder {

        private final static LCManager INSTANCE = new LCManager();

    }

    private LCManager() {
        setClient(new BwtNettyLongConnectClient());
    }

    public static LCManager getInstance() {

        return SingleTonHolder.INSTANCE;

    }

    /**
     * Returns false only for a null config. Removing before adding keeps this manager in the state
     * list once even if init runs again.
     */
    public boolean init(LongConnectConfig config) {
        if (config == null) {
            LogUtil.e(TAG, "config is null");
            return false;
        }
        //只需初始化一次，重复注册会出现重复的重连机制
        LCOfflineManager.getInstance().init();
        removeConnectChangeListener(this);
        addConnectChangeListener(this);
        this.mConfig = config;

        return true;
    }


    /**
     * @param configBean null 表示重连 ，非空表示初始化后第一次启动长连接
     */
    public boolean startConnect(BusinessConfig configBean) {
        //必须先初始化config对象
        if (mConfig == null) {
            LogUtil.e(TAG, "LongConnectConfig or context is null,Please initialize first");
            return false;
        }
        // Set before the network check, so retries stay allowed even when this call does not
        // connect.
        isNeedConnect = true;
        // A null configBean keeps the stored BusinessConfig, so register can still build its
        // packet with the earlier client id.
        if (configBean != null) {
            this.businessConfig = configBean;
            Logger.i(TAG, "LongConnectClient start connect");
        }
        // Only the first call registers a receiver; later calls reuse it until disconnect clears
        // it.
        registerNetReceiver(mConfig.getContext());
        // Returns true once the connect task is queued, not when the connection is up; false when
        // offline or already active.
        if (NetUtil.isConnected(mConfig.getContext()) && client != null && !client.isActive()) {
            ThreadPoolUtil.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            client.connect(mConfig);
                        }
                    }
            );
            return true;
        }
        //网络不通或已连接
        return false;
    }

    /**
     * 取消自动重连
     */
    public boolean disconnectForSelf() {
        // isNeedConnect is cleared first, so a retry already waiting in LCOfflineManager sees it
        // false and stops. LCOfflineManager is detached here too, so init must run again before
        // drops are retried.
        if (mConfig != null) {
            isNeedConnect = false;
            unregisterNetReceiver(mConfig.getContext());
            LCOfflineManager.getInstance().onDestroy();
            LogUtil.d(TAG, "start disconnect...");
            //不设置businessConfig为空，重连需要复用
            client.disConnect();
            return true;
        }
        LogUtil.e(TAG, "disconnect fail...");
        return false;
    }

    /**
     * 建议外层调用disconnect
     */
    public boolean disconnect() {
        Logger.i(TAG, "LongConnectClient  stop connect");
        return disconnectForSelf();
    }


    /**
     * 注册
     */

    private void register() {

        // Without a BusinessConfig from startConnect, nothing is sent and only an error is logged.
        if (businessConfig == null) {
            LogUtil.e(TAG, "businessConfig is null,Please initialize first");
            return;
        }
        BasePacket<RegisterPacket> register = getRegisterBasePacket(businessConfig.getClientId());
        LogUtil.d(TAG, "start register...");
        client.writeAndFlush(register);

    }

    /**
     * 增加状态监听
     *
     */
    public void addConnectChangeListener(IStateListener stateListener) {
        stateListenerList.add(stateListener);
    }

    /**
     * 移除状态监听
     */
    public void removeConnectChangeListener(IStateListener stateListener) {
        stateListenerList.remove(stateListener);
    }

    public void addMessageListener(IMessageListener messageListener) {
        messageListenerList.add(messageListener);
    }

    public void removeMessageListener(IMessageListener messageListener) {
        messageListenerList.remove(messageListener);
    }

    private void registerNetReceiver(Context context) {

        if (netWorkReceiver == null) {
            netWorkReceiver = new LCNetWorkChangReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netWorkReceiver, filter);
        }

    }

    private void unregisterNetReceiver(Context context) {
        if (netWorkReceiver == null) {
            return;
        }
        context.unregisterReceiver(netWorkReceiver);
        netWorkReceiver = null;

    }

    public List<IMessageListener> getMessageListenerList() {
        return messageListenerList;
    }

    public List<IStateListener> getStateListenerList() {
        return stateListenerList;
    }


    private void setClient(ILongConnectClient client) {
        if (client == null) {
            return;
        }
        this.client = client;
    }

    @Override
    public void connecting() {

    }

    @Override
    public void connectActive() {
        Logger.i(TAG, "LongConnectClient connected");
        // Each activation schedules one register call 500 ms later through ThreadPoolUtil.
        ThreadPoolUtil.executeDelayed(this::register, 500L);
    }

    @Override
    public void connectInactive() {
        Logger.i(TAG, "LongConnectClient disconnect");
    }


    /**
     * 构造注册请求的packet
     */
    private BasePacket<RegisterPacket> getRegisterBasePacket(String clientId) {
        // The header fields are filled once and the same packet object is reused. Each call bumps
        // its sequence and replaces the body, so the client type read on the first build stays
        // fixed afterwards.
        if (registerPacket == null) {
            registerPacket = new BasePacket<>();
            registerPacket.setClientType(businessConfig != null ? businessConfig.getClientType() : Constant.CLIENT_TYPE_APP);
            registerPacket.setMessageId(Constant.REGISTER);
            registerPacket.setVersion(Constant.CLIENT_VERSION);
            registerPacket.setMessageType(Constant.REQUEST);
        }
        registerPacket.updateSequence();
        registerPacket.setBody(new RegisterPacket(clientId));
        return registerPacket;
    }


}
