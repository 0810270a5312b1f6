// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its QrCodeHelper: one running code. Without Bluetooth LE advertising the device is reported
// unsupported; without code data the app is asked for it (OnOutSideGetQrCodeListener.getQrCode); with it,
// a code is built and shown, and built again every qrInterval seconds while started.
package com.zenvono.library.core;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.zenvono.library.SHQRLib;
import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.listener.OnBlueToothListener;
import com.zenvono.library.listener.OnCheckDeviceListener;
import com.zenvono.library.listener.OnInSideGetQrCodeListener;
import com.zenvono.library.listener.OnOutSideGetQrCodeListener;
import com.zenvono.library.listener.OnQrCodeListener;

public class QrCodeHelper {
    private static final int NOT_SUPPORT_NO_BLUETOOTH = 2;
    private static final int NOT_SUPPORT_BLUETOOTH_NOT_OPEN = 3;

    private final OnCheckDeviceListener mCheckDeviceListener;
    private final OnOutSideGetQrCodeListener mOutSideListener;
    private final OnQrCodeListener mQrCodeListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MetroQrCodeInfo mInfo;
    private boolean mStarted;

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || mInfo == null) {
                return;
            }
            byte[] code = QrCodeGenerator.generate(mInfo);
            if (mQrCodeListener != null) {
                mQrCodeListener.showQrCode(SHQRLib.getCityName(), code, mInfo.getQrInterval());
            }
            if (mQrCodeListener != null) {
                mQrCodeListener.OnBlueToothQrCodeVisible();
            }
            mHandler.postDelayed(this, Math.max(1, mInfo.getQrInterval()) * 1000L);
        }
    };

    public QrCodeHelper(OnBlueToothListener blueToothListener, OnCheckDeviceListener checkDeviceListener,
                        OnInSideGetQrCodeListener inSideListener, OnOutSideGetQrCodeListener outSideListener,
                        OnQrCodeListener qrCodeListener) {
        mCheckDeviceListener = checkDeviceListener;
        mOutSideListener = outSideListener;
        mQrCodeListener = qrCodeListener;
    }

    public void setMetroQrCodeInfo(MetroQrCodeInfo info) {
        mInfo = info;
        if (mStarted) {
            mHandler.removeCallbacks(mShow);
            mShow.run();
        }
    }

    public void start(boolean isShow) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            report(NOT_SUPPORT_NO_BLUETOOTH);
            return;
        }
        if (!adapter.isEnabled()) {
            report(NOT_SUPPORT_BLUETOOTH_NOT_OPEN);
            return;
        }
        mStarted = true;
        if (mInfo == null) {
            if (mOutSideListener != null) {
                mOutSideListener.getQrCode(1);
            }
            return;
        }
        mShow.run();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mShow);
        if (mQrCodeListener != null) {
            mQrCodeListener.OnBlueToothQrCodeInVisible();
        }
    }

    public void release() {
        mInfo = null;
    }

    private void report(int reason) {
        if (mCheckDeviceListener != null) {
            mCheckDeviceListener.OnCheckDevice(reason);
        }
    }
}
