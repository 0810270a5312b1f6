/*
 * Keeps one rotating transit QR code on screen for a host Activity. getQrCode posts the user and
 * partner ids to the code endpoint and stores the returned card data. showCode then starts two
 * loops on QrCodeHandler. SHOW_CODE runs QrCodeTask, which turns the stored data into a code
 * string and re-posts itself every few seconds. GET_QRCODE_STATUS polls the ticket-status endpoint
 * and fetches a new code when the card status changes. Callers must run with(activity), then
 * setOnQrCodeListener, then build(). The static qrCodeStatus and ticketUpdateTime are shared by
 * the fetch, the poll and the display task.
 */
package com.melrerex.gzmetrolite;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrerex.gzmetrolite.bean.NPSCodeData;
import com.melrerex.gzmetrolite.bean.OfflineData;
import com.melrerex.gzmetrolite.bean.QrCode;
import com.melrerex.gzmetrolite.bean.TicketStatus;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.ApiResponse;
import com.melrerex.gzmetrolite.http.HttpCallback;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.module.station.StationNameUtils;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.DateUtils2;
import com.melrerex.gzmetrolite.utils.DialogUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;
import com.melrerex.gzmetrolite.utils.MLog;
import com.melrerex.gzmetrolite.utils.QrCodeStorage;
import com.melrerex.gzmetrolite.utils.StringUtils;
import com.melrerex.gzmetrolite.utils.TicketCache;
import com.melrerex.gzmetrolite.utils.init.InitState;
import com.melrerex.gzmetrolite.utils.init.InitTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GZQRCode {

    public static final int FINISH_TRIP_SUCCESS = 1001;
    public static final int MAKEUP_TRIP_SUCCESS = 1002;

    /**
     * Callbacks to the host. All error paths go through onQrCodeError with a numeric code, plus
     * the server code and message when there is a response.
     */
    public interface OnQrCodeListener {
        /**
         * The only call in this class passes null for lineStationData.
         */
        void onShowQrCode(String qrCode, String status, String message,JSONObject lineStationData);

        void onQrCodeError(int code, String errorMsgTitle, String errorMsg);

        void onQrCodeStatusChange(String qrCodeStatus,String statusDescription,String updateTime);
    }

    /**
     * Must be set before build(). Every callback path dereferences it without a null check.
     */
    private OnQrCodeListener gzQrCodeListener;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static GZQRCode instance;
    /**
     * -1 means "not read yet". getGzQrCodeInterval fills it once from stored code data and then
     * keeps the value for the life of the singleton.
     */
    private int gzQrCodeInterval = -1;//弹码时间间隔
    /**
     * Message ids for QrCodeHandler. Removing one id cancels every pending message of that kind.
     */
    private static final int SHOW_CODE = 111;
    private static final int GET_QRCODE_STATUS = 112;
    private static final int ENABLE_MANUAL_CODE = 113;//允许手动刷新二维码
    /**
     * Last known card status. Written by each code fetch and each display, and compared by the
     * status poll.
     */
    private static String qrCodeStatus;
    /**
     * Latest ticket-update timestamp accepted by the poll. It starts at 0, so the first valid
     * changed status always counts as newer.
     */
    private static long ticketUpdateTime;//记录轮询到的票务状态的更新时间
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance. All
     * scheduled messages run there.
     */
    private Handler qrcHandler = new QrCodeHandler();
    /**
     * Set before each code request and cleared only by ENABLE_MANUAL_CODE, stopQRCode or
     * destroyQRCode. While set, further fetches are dropped.
     */
    private boolean isGettingCode = false;
    private Activity partnerActivity;
    /**
     * In seconds. build() may replace it with a positive cached value.
     */
    private int ticketRefreshInterval = 60;//状态轮换频率

    /**
     * 改变APP亮度
     */
    private void changeAppBrightness(int brightness) {
        // Before with() has supplied an Activity there is no window, so the call is skipped.
        if (partnerActivity == null) return;
        Window window = partnerActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Negative returns control to the system setting. Exactly 0 forces full brightness. A
        // positive value is scaled from 0–255, so 200 becomes about 0.784.
        if (brightness < 0)
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        else if (brightness <= 0)
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        else
            lp.screenBrightness = brightness / 255.0f;
        window.setAttributes(lp);
    }

    private int getGzQrCodeInterval() {
        // Only the -1 sentinel triggers a read. A stored interval of 0 is kept as 0.
        if (gzQrCodeInterval == -1) {
            String data = QrCodeStorage.getCodeData(partnerActivity);
            if (!StringUtils.isEmpty((CharSequence) data)) {
                NPSCodeData npsCodeData = GsonUtils.toBean(data, NPSCodeData.class);
                if (npsCodeData != null) {
                    gzQrCodeInterval = npsCodeData.getInterval();
                }
            }
        }
        // Falls back to 1 second when there is no stored data or it cannot be parsed.
        if (gzQrCodeInterval == -1)
            gzQrCodeInterval = 1;
        return gzQrCodeInterval;
    }

    /**
     * 获取实例
     */
    public static GZQRCode getInstance() {
        if (instance == null) {
            synchronized (GZQRCode.class) {
                if (instance == null) {
                    instance = new GZQRCode();
                }
            }
        }
        return instance;
    }

    private int getManualRefreshMinSec() {
        // The cached SDK setting is in seconds. An unset value of 0 becomes 5, so the method
        // returns 5000 ms.
        int second = CacheUtils.with(partnerActivity).getInt(APIConfig.SDK_PROP_MANUAL_REFRESH_MIN_SEC);
        if (second == 0) {
            second = 5;
        }
        return second * 1000;
    }

    /**
     * 获取动态可替换二维码
     */
    private void getQrCode(String force, final boolean needUpdateQRC) {
        // Pending offline trip data must reach the server before a new code is requested. Until
        // then, the cached code keeps being shown.
        if (!TicketCache.isOfflineDataUploaded(partnerActivity)){
            uploadOfflineData();
            showCode();
            return;
        }
        // Cancels the next status poll. Only showCode schedules it again, so the error branches
        // below leave polling stopped.
        qrcHandler.removeMessages(GET_QRCODE_STATUS);
        if (isGettingCode) {
            // Only user-driven refreshes (needUpdateQRC true) report the duplicate call.
            // startQRCode and the status poll return silently.
            if (needUpdateQRC) {
                MLog.i("",  "Repeatedly calling to obtain QR code interface");
                gzQrCodeListener.onQrCodeError(20003, "","");
            }
            return;
        }

        // The endpoint URL is cached by SDK init. When it is missing, the method returns before
        // isGettingCode is set, so no fetch is throttled.
        String url = CacheUtils.with(partnerActivity).get(APIConfig.SDK_API_GET_CODE);
        if (StringUtils.isEmpty((CharSequence) url)) {
            MLog.exception(new Exception("Please init GZQRLib first! Get Url error"));
            return;
        }
        if (!GZQRLib.isInit()) {
            MLog.exception(new Exception("Please init GZQRLib first!!"));
            gzQrCodeListener.onQrCodeError(20002, "","");
            return;
        }

        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("userid", GZQRLib.getAppUserId(partnerActivity));
        mapObj.put("partnerid", GZQRLib.getPartnerid());
        mapObj.put("appid", GZQRLib.getAppid());
        mapObj.put("force", force);

        // Set only after all checks pass. ENABLE_MANUAL_CODE clears it at once after a network
        // error, or getManualRefreshMinSec later after a server answer.
        isGettingCode = true;

        HttpClient.post(partnerActivity, url, mapObj, new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Falls back to the last stored card data so a code can still be shown without a
                // network.
                String data = QrCodeStorage.getCodeData(partnerActivity);
                MLog.i("gzNet", "拉码失败，使用本地存储的二维码数据");
                if (!StringUtils.isEmpty((CharSequence) data)) {
                    NPSCodeData npsCodeData = GsonUtils.toBean(data, NPSCodeData.class);
                    if (npsCodeData != null) {
                        qrCodeStatus = npsCodeData.getCardStatus();
                        QrCode qrCode = new QrCode();
                        // Card data is split at index 12 into a head part and an industry part.
                        // QrCode derives the expiry from them.
                        qrCode.setHeadInfo(npsCodeData.getCardData().substring(0, 12));
                        qrCode.setIndustryData(npsCodeData.getCardData().substring(12));
                        long currTime = System.currentTimeMillis() / 1000;
                        // The expiry is compared in whole seconds. A stored code still shows until
                        // that second, and after it the host gets 20004 with the network message.
                        if (System.currentTimeMillis() / 1000 <= qrCode.getUselessTime()) {
                            MLog.i("gzNet", "");
                            showCode();
                        } else {
                            gzQrCodeListener.onQrCodeError(20004, "",errMsg);
                        }
                    } else {
                        gzQrCodeListener.onQrCodeError(20004, "",errMsg);
                    }
                } else {
                    // With no stored data at all, the host gets 20001.
                    gzQrCodeListener.onQrCodeError(20001, "",errMsg);
                }
                qrcHandler.sendEmptyMessage(ENABLE_MANUAL_CODE);
            }

            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                // Only this response code is handled as a new code.
                if ("".equals(apiResponse.getCode())) {
                    NPSCodeData npsCodeData = GsonUtils.toBean(apiResponse.getData(), NPSCodeData.class);
                    if (npsCodeData != null) {
                        qrCodeStatus = npsCodeData.getCardStatus();
                        long ticketUpdateTime1 = DateUtils2.parseTime(npsCodeData.getTicketupdatetime(), "yyyy-MM-dd HH:mm:ss");
                        // A ticket update newer than the one cached locally invalidates the ticket
                        // cache.
                        if (ticketUpdateTime1 > TicketCache.getUpdateTime(partnerActivity)) {//改变车票缓存状态
                            TicketCache.resetTicketCache(partnerActivity);
                        }
                    }
                    // The raw response is stored as is. QrCodeTask and the error fallback both
                    // read this copy.
                    QrCodeStorage.saveCodeData(partnerActivity, apiResponse.getData());//数据保存到本地
                    showCode();
                } else if ("DEVICE_CHANGED".equals(apiResponse.getCode())
                        || "DEVICE_ID_EXISTS".equals(apiResponse.getCode())
                        || "USER_UNSIGNING".equals(apiResponse.getCode())
                        || "USER_BLACK_LIST".equals(apiResponse.getCode())
                        || "USER_CARD_NOT_OPENED".equals(apiResponse.getCode())
                        || "USER_CHG_DEVICE_LT_NOT_USE_CARDCODE".equals(apiResponse.getCode())
                        || "USER_SELF_UPDATE_OVER_LIMIT".equals(apiResponse.getCode())
                        || "USER_NEED_FINISH_SUPRECORD".equals(apiResponse.getCode())) {
                    // These codes are account or device states. The stored code is wiped and the
                    // display loop stopped, so no stale code keeps showing.
                    QrCodeStorage.clearCodeData(partnerActivity);
                    gzQrCodeListener.onQrCodeError(30001, apiResponse.getCode(),apiResponse.getMsg());
                    qrcHandler.removeMessages(SHOW_CODE);
                } else {
                    // A message containing "(*)" is reported as 99999 instead of 20003.
                    if (apiResponse.getMsg().contains("(*)")) {
                        qrcHandler.removeMessages(SHOW_CODE);
                        gzQrCodeListener.onQrCodeError(99999, apiResponse.getCode(),apiResponse.getMsg());
                    }else {
                        qrcHandler.removeMessages(SHOW_CODE);
                        gzQrCodeListener.onQrCodeError(20003, apiResponse.getCode(),apiResponse.getMsg());
                    }
                }
                // Manual refresh stays blocked for the minimum interval, for example 5000 ms by
                // default.
                qrcHandler.sendEmptyMessageDelayed(ENABLE_MANUAL_CODE, getManualRefreshMinSec());
            }
        });
    }

    private int getTicketRefreshInterval() {
        // Adds up to half an interval of random jitter. With 60 s the delay is 60000 ms plus a
        // value from randomInt(0, 30000), so polls spread over about 60–90 s.
        int val = ticketRefreshInterval * 1000 + StringUtils.randomInt(0, ticketRefreshInterval * 500);
        MLog.i("", val + "");
        return val;
    }

    /**
     * Only these five card-status codes take part in change detection.
     */
    private boolean isStatus(String status) {
        return "00".equals(status)
                || "01".equals(status)
                || "02".equals(status)
                || "03".equals(status)
                || "04".equals(status);
    }

    /**
     * 弹码
     */
    private void showCode() {
        // Clears both loops first, so repeated calls never stack duplicate timers. The status poll
        // restarts from a full interval each time.
        qrcHandler.removeMessages(SHOW_CODE);
        qrcHandler.removeMessages(GET_QRCODE_STATUS);
        qrcHandler.sendEmptyMessage(SHOW_CODE);
        qrcHandler.sendEmptyMessageDelayed(GET_QRCODE_STATUS, getTicketRefreshInterval());
    }

    /**
     * Lets other components trigger an immediate status poll. Does nothing before the singleton
     * exists.
     */
    public static void syncQrCodeStatus() {
        if (instance != null) {
            instance.getQrCodeStatus();
        }
    }
    private void uploadOfflineData(){
            final AlertDialog progressDialog = DialogUtils.showProgressDialog(partnerActivity, "正在上传数据，请稍后", false);
            // Without a user id, nothing is uploaded and the uploaded flag stays false. The next
            // getQrCode tries the upload again.
            if (TextUtils.isEmpty(GZQRLib.getAppUserId(partnerActivity))) {
                progressDialog.dismiss();
                return;
            }
            OfflineData offlineData = TicketCache.getOfflineData(partnerActivity);
        // With nothing to send, the data is marked uploaded and a code is fetched straight away in
        // quiet mode.
        if (offlineData==null||offlineData.getUserid()==null){
            TicketCache.setOfflineDataUploaded(partnerActivity,true);
            getQrCode("",false);
            progressDialog.dismiss();
            return;
        }
            Map<String, Object> mapObj = GsonUtils.toMap(GsonUtils.toString(offlineData));
            // The local upload flag is removed before the data is posted to the finish-trip
            // endpoint.
            mapObj.remove("isUpload");

            String url = CacheUtils.with(partnerActivity).get(APIConfig.SDK_API_FINISH_TRIP);
            HttpClient.post(partnerActivity, url, mapObj, new HttpCallback() {
                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    progressDialog.dismiss();
                    // On a network error the user gets a cancelable dialog whose button runs the
                    // whole upload again.
                    new DialogUtils.DialogBuilder(partnerActivity)
                            .setMessage("")
                            .setCancelable(true)
                            .setButtonText("")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //进行重试：
                                    uploadOfflineData();
                                }
                            })
                            .show();
                }

                @Override
                public void onResponse(ApiResponse apiResponse) {
                    super.onResponse(apiResponse);
                    progressDialog.dismiss();
                    if (StringUtils.isEqual(apiResponse.getCode(), "")) {
                        // After a successful upload, the cached-code display stops and a fresh
                        // code is fetched. That fetch now passes the upload check.
                        TicketCache.setOfflineDataUploaded(partnerActivity,true);
                        qrcHandler.removeMessages(SHOW_CODE);
                        refreshQRCode();
                    } else {
                        // Any other answer shows a dialog that cannot be cancelled, and the upload
                        // flag stays false.
                        new DialogUtils.DialogBuilder(partnerActivity)
                                .setMessage("" + apiResponse.getMsg() + "。请联系车站工作人员处理。")
                                .setCancelable(false)
                                .show();
                    }
                }
            });
        }

    /**
     * Each call replaces the stored Activity on the shared instance. Brightness, dialogs and
     * storage all use the latest one.
     */
    public static GZQRCode with(Activity activityContext) {
        GZQRCode qrCode = getInstance();
        qrCode.partnerActivity = activityContext;
        //如果sdk没有init,则此处主动执行：
        if (!InitState.isInitialized()) {
            // Starts SDK init in the background if needed. The fetch in build() may still run
            // before init finishes and then report 20002.
            new InitTask(activityContext).execute();
        }
        return qrCode;
    }

    public GZQRCode build() {
        // Without a listener no code is requested, but the refresh interval is still read.
        if (gzQrCodeListener == null) {
            MLog.exception(new Exception("Please setOnQrCodeListener"));
        } else {
            getQrCode("",true);
        }

        // Read after getQrCode has started, so a poll scheduled synchronously inside that call
        // (the offline-data path) uses the previous interval.
        int refreshInterval = CacheUtils.with(partnerActivity).getInt(APIConfig.SDK_TICKETSTAT_REFRESH_INTERVAL);
        if (refreshInterval > 0) {
            ticketRefreshInterval = refreshInterval;
        }
        return this;
    }

    /**
     * 监听动态二维码
     */
    public GZQRCode setOnQrCodeListener(OnQrCodeListener listener) {
        gzQrCodeListener = listener;
        return this;
    }

    /**
     * 销毁二维码
     */
    public void destroyQRCode() {
        // Leaves any pending ENABLE_MANUAL_CODE in the queue. Clearing the flag allows an
        // immediate new fetch.
        qrcHandler.removeMessages(SHOW_CODE);
        qrcHandler.removeMessages(GET_QRCODE_STATUS);
        isGettingCode = false;
    }

    /**
     * 获取二维码中间的Logo，base64位
     */
    public String getLogoBase64() {
        // Encodes the bundled icon_qrcode drawable as Base64 for the host to draw in the centre of
        // the code.
        return StringUtils.drawableToBase64(partnerActivity.getResources().getDrawable(R.drawable.icon_qrcode));
    }

    /**
     * 刷新二维码
     */
    public void refreshQRCode() {
        // Passes needUpdateQRC true, so a call during a running fetch reports 20003.
        getQrCode("",true);
    }

    /**
     * 获取app二维码状态
     * 维护一个最新更新时间戳。
     */
    public void getQrCodeStatus() {
        MLog.i("", "");
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("userid", GZQRLib.getAppUserId(partnerActivity));
        mapObj.put("partnerid", GZQRLib.getPartnerid());
        mapObj.put("appid", GZQRLib.getAppid());
        // Sends the same fields as the code request, with force left at the default.
        mapObj.put("force", "");
        HttpClient.post(partnerActivity, CacheUtils.with(partnerActivity).get(APIConfig.SDK_API_GET_TICKET_STAT), mapObj, new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Network failures keep the poll alive by rescheduling it after another jittered
                // interval.
                qrcHandler.sendEmptyMessageDelayed(GET_QRCODE_STATUS, getTicketRefreshInterval());
            }

            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                new APIResult();
                if ("".equals(apiResponse.getCode())) {
                    TicketStatus status = GsonUtils.toBean(apiResponse.getData(), TicketStatus.class);
                    if (status != null) {
                        // A change is accepted only when the old and new statuses are both valid,
                        // differ, and the update time is strictly later. For example, "01" moving
                        // to "00" with a later timestamp refetches the code and notifies the host
                        // once, and a repeat of the same timestamp is ignored.
                        if (isStatus(GZQRCode.qrCodeStatus)) {
                            if (isStatus(status.getCardStatus())) {
                                if (!StringUtils.isEqual(status.getCardStatus(), GZQRCode.qrCodeStatus)) {
                                    long tempUpdateTime = DateUtils2.parseTime(
                                            status.getTicketupdatetime(),
                                            "yyyy-MM-dd HH:mm:ss");
                                    if (tempUpdateTime > ticketUpdateTime) {
                                        ticketUpdateTime = tempUpdateTime;
                                        // A fresh code is requested because the status shown in
                                        // the old code is out of date.
                                        getQrCode("",false);//状态变更后重新拉码
                                        MLog.i("", "变更了,去回调和刷新二维码");
                                        gzQrCodeListener.onQrCodeStatusChange(status.getCardStatus(),
                                                status.getStationName(),
                                                status.getTicketupdatetime());
                                    }
                                }
                            }
                        }
                    }
                    // Only this branch reschedules the poll. The account and error branches below
                    // end it until showCode runs again.
                    qrcHandler.sendEmptyMessageDelayed(GET_QRCODE_STATUS, getTicketRefreshInterval());
                } else if ("DEVICE_CHANGED".equals(apiResponse.getCode())
                        || "DEVICE_ID_EXISTS".equals(apiResponse.getCode())
                        || "USER_UNSIGNING".equals(apiResponse.getCode())
                        || "USER_BLACK_LIST".equals(apiResponse.getCode())
                        || "USER_CARD_NOT_OPENED".equals(apiResponse.getCode())
                        || "USER_CHG_DEVICE_LT_NOT_USE_CARDCODE".equals(apiResponse.getCode())
                        || "USER_SELF_UPDATE_OVER_LIMIT".equals(apiResponse.getCode())
                        || "USER_NEED_FINISH_SUPRECORD".equals(apiResponse.getCode())) {
                    // Same handling as in getQrCode: clear the stored code, report 30001 and stop
                    // the display loop.
                    QrCodeStorage.clearCodeData(partnerActivity);
                    gzQrCodeListener.onQrCodeError(30001, apiResponse.getCode(),apiResponse.getMsg());
                    qrcHandler.removeMessages(SHOW_CODE);
                } else {
                    if (apiResponse.getMsg().contains("(*)")) {
                        qrcHandler.removeMessages(SHOW_CODE);
                        gzQrCodeListener.onQrCodeError(99999, apiResponse.getCode(),apiResponse.getMsg());
                    }else {
                        qrcHandler.removeMessages(SHOW_CODE);
                        gzQrCodeListener.onQrCodeError(20003, apiResponse.getCode(),apiResponse.getMsg());
                    }
                }
            }
        });
    }

    private class QrCodeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CODE:
                    // Stored data is read when the message runs, so the newest saved response is
                    // always the one displayed.
                    new QrCodeTask(QrCodeStorage.getCodeData(partnerActivity)).execute();
                    break;
                case GET_QRCODE_STATUS:
                    getQrCodeStatus();
                    break;
                case ENABLE_MANUAL_CODE:
                    // Ends the throttle window set by getQrCode.
                    isGettingCode = false;
                    break;
            }
        }

    }

    /**
     * Builds the displayable code string off the main thread, then reports it and schedules the
     * next rotation.
     */
    private class QrCodeTask extends AsyncTask<String, Void, String> {
        private NPSCodeData npsCodeData;

        public QrCodeTask(String npsCodeData) {
            // Parsed when the task is created. Unparseable data leaves npsCodeData null, and
            // doInBackground returns an empty string.
            this.npsCodeData = GsonUtils.toBean(npsCodeData, NPSCodeData.class);
        }

        @Override
        protected String doInBackground(String... params) {
            if (npsCodeData == null) {
                return "";
            }
            String cardCode = null;
            try {
                // A NullPointerException from missing fields is logged, and null is returned like
                // an empty result.
                cardCode = QrCodeStorage.generateCardCode(
                        partnerActivity,
                        npsCodeData.getCardData(),
                        npsCodeData.getCurrchannel(),
                        npsCodeData.getUserperkey(),
                        npsCodeData.getBuffer());
            } catch (NullPointerException e) {
                MLog.exception(e);
            }
            return cardCode;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            MLog.i("", "执行异步回调");
            if (!StringUtils.isEmpty((CharSequence) s)) {
                String stationName = "";
                // Without an offline trip, the status and station come from the server data, with
                // the station code taken from the industry part after index 12. With an offline
                // trip, the status is cleared and the station comes from the offline record.
                if (!TicketCache.hasOfflineTrip(partnerActivity)){
                    QrCode qrCode = new QrCode();
                    qrCodeStatus = npsCodeData.getCardStatus();
                    qrCode.setIndustryData(npsCodeData.getCardData().substring(12));
                    stationName = StationNameUtils.getStationName(partnerActivity,qrCode.getStationCode()+"");
                }else {
                    qrCodeStatus = "";
                    stationName = StationNameUtils.getStationName(partnerActivity,TicketCache.getOfflineData(partnerActivity).getStationCode()+"");
                }
                stationName = StringUtils.isEmpty((CharSequence) stationName) ? "" : stationName;
                MLog.i("", "执行异步回调2");
                gzQrCodeListener.onShowQrCode(s, qrCodeStatus, stationName,null);
                // Raises the window brightness to 200/255 while a code is visible. stopQRCode
                // restores the system setting.
                changeAppBrightness(200);
            } else {
                // An empty result triggers a new fetch. If a fetch is already running, this
                // reports 20003.
                refreshQRCode();
            }
            //自动循环生成二维码
            qrcHandler.removeMessages(SHOW_CODE);
            // The rotation continues even after a failure, with the delay in seconds from the
            // stored interval. An interval of 1 gives 1000 ms.
            qrcHandler.sendEmptyMessageDelayed(SHOW_CODE, getGzQrCodeInterval() * 1000);
        }
    }

    /**
     * 设置动态二维码刷新频率
     * @param qrCodeInterval 频率
     */
    @Deprecated
    public GZQRCode setQrCodeInterval(int qrCodeInterval) {
        // The argument is ignored. The rotation interval comes only from stored code data.
        return this;
    }

    /**
     * 开始动态二维码，需要每次都重新调用
     */
    public void startQRCode() {
        MLog.i("lintest", "");
        // Quiet mode (false), so calling this while a fetch is running does nothing visible.
        getQrCode("",false);
    }

    /**
     * 暂停动态二维码，需要重新调startQRCode
     */
    public void stopQRCode() {
        // Restores system brightness and stops both loops. startQRCode must be called again to
        // resume.
        changeAppBrightness(-1);
        qrcHandler.removeMessages(SHOW_CODE);
        qrcHandler.removeMessages(GET_QRCODE_STATUS);
        isGettingCode = false;
    }

}
