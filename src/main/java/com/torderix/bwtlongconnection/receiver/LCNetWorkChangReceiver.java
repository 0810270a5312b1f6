/*
 * Reconnects the long connection when a broadcast arrives while the network is up and LCManager
 * still wants a connection.
 */
package com.torderix.bwtlongconnection.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torderix.bwtlongconnection.LCManager;
import com.torderix.bwtlongconnection.Utils.NetUtil;
import com.torderix.bwtlongconnection.log.LogUtil;

/**
 * 网络恢复时，若仍需要长连接则重新连接（沿用已有的业务配置）
 */
public class LCNetWorkChangReceiver extends BroadcastReceiver {

    private static final String TAG = "LCNetWorkChangReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks must pass, so a broadcast for a lost network, or one that comes after the
        // connection is no longer wanted, does nothing.
        if (NetUtil.isConnected(context) && LCManager.getInstance().isNeedConnect) {
            LogUtil.d(TAG, "network available, reconnect");
            LCManager.getInstance().startConnect(null);
        }
    }
}
