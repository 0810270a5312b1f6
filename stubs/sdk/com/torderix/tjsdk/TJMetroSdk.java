// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its TJMetroSdk: the SDK keeps the user's ride-code business in memory (no metro server).
// The user comes from the registered OnUpdateUserInfoCallBack; the code needs an opened business
// and a signed default channel; the code image is drawn with zxing from user, channel and time.
package com.torderix.tjsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torderix.tjsdk.bwtinterface.OnGetAllPayChannelListCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetInvoiceUrlCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetPayChannelListCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetTripRecordListCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetTripRecordRecordCallBack;
import com.torderix.tjsdk.bwtinterface.OnOpenQrCodeBusinessCallBack;
import com.torderix.tjsdk.bwtinterface.OnQrCodeStatusCallBack;
import com.torderix.tjsdk.bwtinterface.OnSetDefaultPayChannelResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnSignPayChannelResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnTripPayResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnUnSignPayChannelResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnUpdateUserInfoCallBack;
import com.torderix.tjsdk.entity.PayChannelEntity;
import com.torderix.tjsdk.entity.TripDetailEntity;
import com.torderix.tjsdk.entity.TripEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TJMetroSdk {
    public static final String CODE_NOT_INIT = "1001";
    public static final String CODE_NO_USER = "1002";
    public static final String CODE_NOT_OPEN = "1003";
    public static final String CODE_NO_CHANNEL = "1004";
    public static final String CODE_PARAM = "1005";
    public static final String CODE_NOT_FOUND = "1006";

    private static final TJMetroSdk INSTANCE = new TJMetroSdk();

    private boolean release;
    private boolean debug;
    private String debugDomain;
    private String releaseDomain;
    private String appId;
    private OnUpdateUserInfoCallBack userInfoCallBack;
    private String userId;
    private String token;
    private String openTime;
    private String pendingWeChatSign;
    private final Map<String, PayChannelEntity> channels = new LinkedHashMap<>();
    private final List<TripEntity> trips = new ArrayList<>();

    public static TJMetroSdk getInstance() {
        return INSTANCE;
    }

    public void setRelease(boolean release) { this.release = release; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public void setDebugDomain(String domain) { this.debugDomain = domain; }
    public void setReleaseDomain(String domain) { this.releaseDomain = domain; }

    /** true when context, appId and appKey are given; the channels offered are then WeChat and Alipay. */
    public boolean initRideSdk(Context context, String appId, String appKey) {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return false;
        }
        this.appId = appId;
        if (channels.isEmpty()) {
            channels.put("WECHAT", new PayChannelEntity("WECHAT", "微信支付"));
            channels.put("ALIPAY", new PayChannelEntity("ALIPAY", "支付宝"));
        }
        return true;
    }

    public void registerUpdateUserInfoCallBack(OnUpdateUserInfoCallBack callBack) {
        this.userInfoCallBack = callBack;
    }

    public void cleanUserInfo() {
        userId = null;
        token = null;
        openTime = null;
        pendingWeChatSign = null;
        trips.clear();
        for (PayChannelEntity channel : channels.values()) {
            channel.setSigned(false, null);
            channel.setDefault(false);
        }
    }

    /** Asks the host for the user (userId and token must both be given). */
    private String checkUser() {
        if (appId == null) {
            return CODE_NOT_INIT;
        }
        if (userInfoCallBack != null) {
            userInfoCallBack.getUserInfo((id, tk) -> {
                userId = id;
                token = tk;
            });
        }
        return TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) ? CODE_NO_USER : null;
    }

    public void openQrCodeBusiness(OnOpenQrCodeBusinessCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        if (openTime == null) {
            openTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
        callBack.success();
    }

    public void queryQrCodeStatus(OnQrCodeStatusCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        callBack.success(openTime != null, openTime);
    }

    public void getAllPayChannelList(OnGetAllPayChannelListCallBack callBack) {
        if (appId == null) {
            callBack.error(CODE_NOT_INIT, "SDK未初始化");
            return;
        }
        callBack.success(new ArrayList<>(channels.values()));
    }

    public void getPayChannelList(OnGetPayChannelListCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        List<PayChannelEntity> signed = new ArrayList<>();
        for (PayChannelEntity channel : channels.values()) {
            if (channel.isSigned()) {
                signed.add(channel);
            }
        }
        callBack.success(signed);
    }

    /**
     * A channel is signed in its own app: WeChat's when the host reports weChatPaySignSuccess; no other
     * channel's app (Alipay's) is on this host, so its agreement stays unsigned.
     */
    public void signPayChannel(String channelId, String backUrl, OnSignPayChannelResultCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        PayChannelEntity channel = channels.get(channelId);
        if (channel == null) {
            callBack.error(CODE_PARAM, "不支持的支付渠道");
            return;
        }
        if ("WECHAT".equals(channelId)) {
            pendingWeChatSign = channelId;
        }
        callBack.success();
    }

    public void weChatPaySignSuccess() {
        if (pendingWeChatSign != null && channels.get(pendingWeChatSign) != null) {
            sign(channels.get(pendingWeChatSign));
        }
        pendingWeChatSign = null;
    }

    private void sign(PayChannelEntity channel) {
        boolean first = true;
        for (PayChannelEntity c : channels.values()) {
            if (c.isSigned()) {
                first = false;
            }
        }
        channel.setSigned(true, channel.getChannelId() + "-" + userId);
        if (first) {
            channel.setDefault(true);
        }
    }

    public void setDefaultPayChannel(String channelId, OnSetDefaultPayChannelResultCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        PayChannelEntity channel = channels.get(channelId);
        if (channel == null || !channel.isSigned()) {
            callBack.error(CODE_NO_CHANNEL, "支付渠道未签约");
            return;
        }
        for (PayChannelEntity c : channels.values()) {
            c.setDefault(c == channel);
        }
        callBack.success();
    }

    public void unSignPayChannel(String channelId, String signId, OnUnSignPayChannelResultCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        PayChannelEntity channel = channels.get(channelId);
        if (channel == null || !channel.isSigned() || !TextUtils.equals(channel.getSignId(), signId)) {
            callBack.error(CODE_NO_CHANNEL, "支付渠道未签约");
            return;
        }
        channel.setSigned(false, null);
        channel.setDefault(false);
        callBack.success();
    }

    public void getQrCode(OnGetQrCodeCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        if (openTime == null) {
            callBack.error(CODE_NOT_OPEN, "未开通乘车码");
            return;
        }
        PayChannelEntity def = null;
        for (PayChannelEntity c : channels.values()) {
            if (c.isDefault()) {
                def = c;
            }
        }
        if (def == null) {
            callBack.error(CODE_NO_CHANNEL, "请先签约支付渠道");
            return;
        }
        String content = appId + "|" + userId + "|" + def.getChannelId() + "|" + System.currentTimeMillis() / 1000;
        try {
            int size = 300;
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            callBack.onSuccess(bitmap);
        } catch (WriterException e) {
            callBack.error(CODE_PARAM, e.getMessage());
        }
    }

    public void getTripRecordList(int pageIndex, int pageSize, OnGetTripRecordListCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        if (pageIndex < 1 || pageSize < 1) {
            callBack.error(CODE_PARAM, "参数错误");
            return;
        }
        int from = Math.min((pageIndex - 1) * pageSize, trips.size());
        callBack.success(new ArrayList<>(trips.subList(from, Math.min(from + pageSize, trips.size()))));
    }

    public void getTripRecordDetail(String id, OnGetTripRecordRecordCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        for (TripEntity trip : trips) {
            if (trip.getId().equals(id)) {
                String channelId = null;
                for (PayChannelEntity c : channels.values()) {
                    if (c.isDefault()) {
                        channelId = c.getChannelId();
                    }
                }
                callBack.success(new TripDetailEntity(trip, trip.isPaid() ? channelId : null));
                return;
            }
        }
        callBack.error(CODE_NOT_FOUND, "行程不存在");
    }

    /** Pays the unpaid trips with the default channel. */
    public void tripPay(String backUrl, OnTripPayResultCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        boolean any = false;
        for (TripEntity trip : trips) {
            if (!trip.isPaid()) {
                trip.setPaid(true);
                any = true;
            }
        }
        if (!any) {
            callBack.error(CODE_NOT_FOUND, "没有待支付的行程");
            return;
        }
        callBack.success();
    }

    public void getInvoiceUrl(OnGetInvoiceUrlCallBack callBack) {
        String err = checkUser();
        if (err != null) {
            callBack.error(err, "用户信息无效");
            return;
        }
        String domain = debug ? debugDomain : releaseDomain;
        if (TextUtils.isEmpty(domain)) {
            callBack.error(CODE_PARAM, "未配置服务地址");
            return;
        }
        callBack.success(domain + (domain.endsWith("/") ? "" : "/") + "invoice?userId=" + userId);
    }
}
