// Stand-in for the Qingdao metro SDK (com.sdjictec.qdmetro.qrcode.QDMetroService), which no registry serves.
// Builds the ride code from its inputs: app, pay channel and the user info the page gives it,
// "QD|<appId>|<channel>|<user>|<seconds>", refreshed every 30 s while started; without init or user
// info it reports an error. The device check answers "1" (usable) when started.
package com.sdjictec.qdmetro.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sdjictec.qdmetro.qrcode.listener.OnShowQrCodeListener;

public class QDMetroService {
    private static final long REFRESH_MS = 30_000;

    public interface OnCheckDeviceListener {
        void onCheckDevice(String status);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAppId;
    private String mChannel;
    private String mUserInfo;
    private OnShowQrCodeListener mQrCodeListener;
    private OnCheckDeviceListener mDeviceListener;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            show();
            mHandler.postDelayed(this, REFRESH_MS);
        }
    };

    public QDMetroService(Activity activity) {
    }

    public void init(String appKey, String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public void setOnShowQrCodeListener(OnShowQrCodeListener listener) {
        mQrCodeListener = listener;
    }

    public void setOnCheckDeviceListener(OnCheckDeviceListener listener) {
        mDeviceListener = listener;
    }

    public void setUserInfo(String userInfo) {
        mUserInfo = userInfo;
    }

    public void setPayChannel(String channel) {
        mChannel = channel;
    }

    public void start() {
        mHandler.removeCallbacks(mRefresh);
        if (mDeviceListener != null) {
            mDeviceListener.onCheckDevice("1");
        }
        mRefresh.run();
    }

    public void stop() {
        mHandler.removeCallbacks(mRefresh);
    }

    public void destory() {
        stop();
        mQrCodeListener = null;
        mDeviceListener = null;
    }

    private void show() {
        if (mQrCodeListener == null) {
            return;
        }
        if (mAppId == null || mAppId.isEmpty()) {
            mQrCodeListener.onShowQrCodeError("1001", "sdk not initialised");
            stop();
            return;
        }
        if (mUserInfo == null || mUserInfo.isEmpty()) {
            mQrCodeListener.onShowQrCodeError("1002", "user info not set");
            stop();
            return;
        }
        mQrCodeListener.onShowQrCodeSuccess("QD|" + mAppId + "|" + mChannel + "|" + mUserInfo.hashCode() + "|"
                + (System.currentTimeMillis() / 1000), 0);
    }
}
