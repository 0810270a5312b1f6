// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ConnectivityQRCode: builds the logged-in user's ride code (city, user, time) and
// hands it to the listener; auto refresh rebuilds it every minute on the main looper.
package org.gioneco.zyhmetrosdk.lib;

import android.os.Handler;
import android.os.Looper;

import org.gioneco.zyhmetrosdk.bean.MetroSDKConfig;
import org.gioneco.zyhmetrosdk.bean.UserInfo;
import org.gioneco.zyhmetrosdk.lib.listener.ConnectivityQRCodeListener;

public class ConnectivityQRCode {
    public static final long REFRESH_INTERVAL_MS = 60_000L;
    private static final ConnectivityQRCode INSTANCE = new ConnectivityQRCode();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectivityQRCodeListener listener;
    private final Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            refreshCode();
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public static ConnectivityQRCode getInstance() {
        return INSTANCE;
    }

    public void setOnQrCodeListener(ConnectivityQRCodeListener listener) {
        this.listener = listener;
    }

    public void refreshCode() {
        if (listener == null) {
            return;
        }
        listener.onQRCodeGenerateStarting();
        UserInfo user = ConnectivityLib.getInstance().loginUser();
        if (user == null) {
            listener.onQRCodeGenerateFail(ConnectivityLib.CODE_NOT_LOGIN, "用户未登录");
            return;
        }
        MetroSDKConfig config = ConnectivityLib.getInstance().config();
        listener.onQRCodeGenerateSuccess(config.getCityCode() + "|" + user.getChannelUserId() + "|"
                + System.currentTimeMillis() / 1000);
    }

    public void startAutoRefresh() {
        handler.removeCallbacks(autoRefresh);
        handler.post(autoRefresh);
    }

    public void stopAutoRefresh() {
        handler.removeCallbacks(autoRefresh);
    }
}
