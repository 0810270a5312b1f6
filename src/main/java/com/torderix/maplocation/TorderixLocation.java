/*
 * Wraps the Baidu LocationClient in a process-wide singleton that hands location fixes to
 * registered LocationCallBack objects. getInstance sets the SDK privacy flag and key first, then
 * the constructor builds the client and attaches myListener. startLocation either replays a recent
 * stored fix or starts the client. Each fix from the SDK goes through myListener, which stamps
 * mLastTime and moves delivery onto the main thread. onLocationCallback sends the fix to every
 * callback, stops the client once none remain, stores the fix through DataHelper and posts it on
 * EventBus.
 */
package com.torderix.maplocation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TorderixLocation {

    private static final String TAG = "TorderixLocation";
    private boolean mOpenGps = true;                       // 是否打开gps，默认打开
    private boolean mLocationNotify = true;                // 是否当gps有效时按照1S1次频率输出GPS结果
    private boolean mNeedAddress = true;                   // 是否需要地址信息
    private int mSpan = 0;                                 // 发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0
    private String mCoorType = "bd09ll";                   // 设置坐标类型。可选，默认bd09ll，bd09ll表示百度经纬度坐标，bd09表示百度墨卡托坐标
    private TorderixLocationMode mLocationMode = TorderixLocationMode.Hight_Accuracy;                // 定位模式，默认高精度
    private LocationClient mLocClient;
    private boolean mIsNeedLocationDescribe = true;
    private boolean mIsNeedLocationPoiList = false;
    private boolean mIgnoreKillProcess = true;
    private Context mContext;
    private Handler mHandler;
    private TorderixLatLng mBwtonlatlng;

    /**
     * Wall-clock time of the last SDK fix, in ms, and also the update time passed to saveLocation.
     * It starts at 0, and the current time in ms is far above any int mEffectiveTime, so the first
     * startLocation call always starts the client.
     */
    private long mLastTime;
    /**
     * How long, in ms, startLocation may replay a stored fix instead of starting the client. The
     * default is 60,000, one minute.
     */
    private int mEffectiveTime = DEFAULT_EFFECTIVE_TIME;


    /**
     * Static, so it is set when the class loads, before any instance field reads it.
     */
    private static int DEFAULT_EFFECTIVE_TIME = 1000 * 60;

    /**
     * Each constant is turned into the SDK mode of the same name in generateOption.
     */
    public enum TorderixLocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    /**
     * Listeners compared by identity. Register, unregister and dispatch are synchronized, so they
     * never run at the same time.
     */
    private final List<LocationCallBack> mCallBacks = new ArrayList<>();

    /**
     * May return null if initClient caught an exception while building the client.
     */
    public LocationClient getLocationClient() {
        return mLocClient;
    }


    /*
     * 定位结果监听，单次定位时收到结果后停止定位，并在主线程分发结果
     */
    private LocationListener myListener = new LocationListener(new LocationCallBack() {
        @Override
        public void onReceiveLocation(final TorderixLatLng location) {
            // A span of 0 means single-shot mode. The client is stopped after one fix and its
            // option is rebuilt with span 0, so the next startLocation begins fresh.
            if (mSpan == 0) {
                mLocClient.stop();
                resetClient();
            }
            mBwtonlatlng = location;
            // The time is stamped before dispatch, so a startLocation call within mEffectiveTime
            // replays the stored fix instead of asking the SDK again.
            mLastTime = System.currentTimeMillis();
            // Callbacks always run on the main thread. On another thread the call is posted
            // through a main-looper Handler, which is created on first use.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                onLocationCallback(location);
            } else {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLocationCallback(location);
                    }
                });
            }
        }
    });


    private static TorderixLocation instance;

    /**
     * Keeps only the application context, so the singleton does not hold an Activity.
     */
    private TorderixLocation(Context context) {
        this.mContext = context.getApplicationContext();
        initClient();

    }

    /**
     * Double-checked lock. initLocation runs once, before the constructor, so the privacy flag and
     * key are in place before any LocationClient is built. Later calls ignore the context
     * argument.
     */
    public static TorderixLocation getInstance(Context context) {
        if (instance == null) {
            synchronized (TorderixLocation.class) {
                if (instance == null) {
                    initLocation(context.getApplicationContext());
                    instance = new TorderixLocation(context);
                }
            }
        }
        return instance;
    }

    private static void initLocation(Context context) {
        LocationClient.setAgreePrivacy(true);
        LocationClient.setKey(getBaiduKey());
        Logger.i(TAG, "TorderixLocation", "initMap", "初始化百度定位sdk " + System.currentTimeMillis());
    }

    /**
     * Reads the key from the manifest meta-data. A missing package or a null meta-data bundle is
     * printed, and the code falls back to the build-config value "baiduAppId". The result may
     * still be null.
     */
    private static String getBaiduKey() {
        String appId = null;
        try {
            appId = BaseApplication.getINSTANCE().getPackageManager().getApplicationInfo(BaseApplication.getINSTANCE().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(appId)) {
            appId = CommonUtil.getBuildConfigData(BaseApplication.getINSTANCE(), "baiduAppId");
        }
        return appId;
    }

    public TorderixLocation setSpan(int span) {
        Logger.d(TAG, getClass().getName(), "setSpan", "mspan--> " + span);
        // Any positive span below 5000 ms is raised to 5000: 2000 becomes 5000, and 0 keeps
        // single-shot mode. A negative value is later set to 0 by generateOption. The new option
        // is pushed to the client at once.
        mSpan = span > 0 && span < 5000 ? 5000 : span;
        mLocClient.setLocOption(generateOption());
        return instance;
    }

    /**
     * Takes effect on the next startLocation. There is no clamping, so with 0 or a negative value
     * the strict less-than test never passes and a stored fix is never replayed.
     */
    public TorderixLocation setEffectiveTime(int effectiveTime) {
        mEffectiveTime = effectiveTime;
        return instance;
    }

    /**
     * Any exception here is only printed, which leaves mLocClient null.
     */
    private void initClient() {
        try {
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(mContext);
            mLocClient.setLocOption(generateOption());
            mLocClient.registerLocationListener(myListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the client to single-shot mode. It runs after a single-shot fix and whenever the
     * last callback goes away, so a later start never keeps a continuous span.
     */
    private void resetClient() {
        mSpan = 0;
        mLocClient.setLocOption(generateOption());
    }

    /**
     * Stops the SDK as soon as no listener is left, for example after the last
     * unRegisterLocationCallBack.
     */
    private void checkIsNeedStop() {
        if (mCallBacks.isEmpty()) {
            mLocClient.stop();
            resetClient();
        }
    }

    public void startLocation() {
        //判断上一次成功定位时间
        final long current = System.currentTimeMillis();
        TorderixLatLng lastLocation = DataHelper.getLocation(mContext);
        // A replay needs all three: the last SDK fix is younger than mEffectiveTime, the stored
        // fix passes checkLocation, and single-shot mode is on. With the defaults, a fix 30,000 ms
        // old gives 30,000 < 60,000, so callbacks get the stored fix and the SDK is not touched.
        // At 90,000 ms the client starts.
        boolean isNeedStart = Math.abs(current - mLastTime) < mEffectiveTime && checkLocation(lastLocation) && mSpan == 0;
        if (isNeedStart) {
            onLocationCallback(lastLocation);
        } else {
            // A client that has already started is restarted, not started a second time.
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            } else {
                mLocClient.restart();
            }
        }
    }

    @Deprecated
    public void startLocation(long time) {
        startLocation();
    }

    private synchronized void onLocationCallback(TorderixLatLng location) {
        try {
            // 通知回调
            if (!checkLocation(location)) {
                // An invalid fresh fix is swapped for the last stored one, which may itself be
                // null or invalid.
                location = DataHelper.getLocation(mContext);
            }
            // A copy: callbacks unregister themselves while they are told.
            Iterator<LocationCallBack> iterator = new ArrayList<>(mCallBacks).iterator();
            LocationCallBack callBack;
            TorderixLatLng finalLocation = location;
            while (iterator.hasNext()) {
                callBack = iterator.next();
                if (callBack == null) {
                    iterator.remove();
                    continue;
                }
                callBack.onReceiveLocation(finalLocation);
            }
            // Runs after every dispatch. With no callbacks registered, the client is stopped and
            // reset to single-shot mode.
            checkIsNeedStop();
            if (location != null && !TextUtils.isEmpty(location.city)) {
                CityManager.setLocationCityName(location.city);
            }
            // Stored together with mLastTime, which is the time of the last SDK fix even when a
            // replayed fix is being delivered.
            saveLocation(location, mLastTime);
            //发送EventBus
            CommBizEvent event = new CommBizEvent("BWTLocation", location.latitude + "," + location.longitude);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            Logger.e("bwt", "百度定位-->" + e.getMessage());
        }
    }

    /**
     * A fix counts as valid only if it has a non-empty city and both coordinates are strictly
     * positive and, as strings, not equal to the literal "4.9E-324". For example, latitude 39.9,
     * longitude 116.4 with a city set passes. Longitude 0 or an empty city fails.
     */
    private boolean checkLocation(TorderixLatLng location) {
        if (location == null) {
            return false;
        }
        double longitude = location.longitude;
        double latitude = location.latitude;
        if (TextUtils.isEmpty(location.city)) {
            return false;
        } else {
            return !"4.9E-324".equals(String.valueOf(latitude)) && !"4.9E-324".equals(String.valueOf(longitude)) && !(latitude <= 0) && !(longitude <= 0);
        }
    }

    private void saveLocation(TorderixLatLng location, long lastTime) {
        // Saving is looser than checkLocation: it needs no city and accepts zero or negative
        // coordinates. Only null and the "4.9E-324" literal are refused.
        if (location != null && mContext != null && !TextUtils.equals("4.9E-324", "" + location.longitude) && !TextUtils.equals("4.9E-324", "" + location.latitude)) {
            DataHelper.saveLocation(mContext, location);
            DataHelper.saveUpdateTime(mContext, lastTime);
        }
    }

    /**
     * Registering the same object twice is ignored, so each callback gets one call per fix.
     * Registering does not start the client; startLocation does.
     */
    public synchronized TorderixLocation registerLocationCallBack(LocationCallBack callBack) {
        if (callBack != null && !checkContains(callBack)) {
            mCallBacks.add(callBack);
        }
        return instance;
    }

    /**
     * Removes every entry identical to callBack and any null entries, then stops the client if the
     * list is now empty. A null argument only triggers that check.
     */
    public synchronized void unRegisterLocationCallBack(LocationCallBack callBack) {
        try {
            if (callBack != null) {
                Iterator<LocationCallBack> iterator = mCallBacks.iterator();
                LocationCallBack callBacked;
                while (iterator.hasNext()) {
                    callBacked = iterator.next();
                    if (callBacked == null || callBacked == callBack) {
                        iterator.remove();
                    }
                }
            }
            checkIsNeedStop();
        } catch (Exception e) {
            Logger.e("bwt", "百度定位-->" + e.getMessage());
        }
    }

    private boolean checkContains(LocationCallBack callBack) {
        for (LocationCallBack mCallBack : mCallBacks) {
            if (mCallBack == callBack) {
                return true;
            }
        }
        return false;
    }


    /**
     * 配置定位SDK参数
     */
    private LocationClientOption generateOption() {
        LocationClientOption option = new LocationClientOption();
        // A fresh option is built from the current fields on each call. A null mode falls back to
        // high accuracy, and an empty coordinate type falls back to bd09ll.
        if (null != mLocationMode) {
            switch (mLocationMode) {
                case Hight_Accuracy:
                    // 高精度
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    break;
                case Battery_Saving:
                    // 低功耗
                    option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                    break;
                case Device_Sensors:
                    // 仅设备
                    option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                    break;
            }
        } else {
            // 高精度
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        }
        if (TextUtils.isEmpty(mCoorType)) {
            option.setCoorType("bd09ll");
        } else {
            option.setCoorType(mCoorType);
        }
        // 最小为1000ms,设置发起连续请求时的最低时间(ms)
        if (mSpan < 0) {
            // The clamp writes back to mSpan, so the field and the option agree. Negative values
            // become 0, and 1 to 999 become 1000, though setSpan already raises that range to
            // 5000.
            mSpan = 0;
        } else if (mSpan > 0 && 1000 > mSpan) {
            mSpan = 1000;
        }
        option.setScanSpan(mSpan);

        // 设置是否需要地址信息，如果需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(mNeedAddress);
        // 设置是否打开gps
        option.setOpenGps(mOpenGps);
        // 可选，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(mLocationNotify);
        // 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(mIsNeedLocationDescribe);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(mIsNeedLocationPoiList);
        // 设置定位sdk后台时，是否杀死本app的service
        option.setIgnoreKillProcess(mIgnoreKillProcess);
        //忽略缓存异常
        option.SetIgnoreCacheException(true);
        //是否开启定位模拟
        option.setEnableSimulateGps(true);
        return option;
    }
}
