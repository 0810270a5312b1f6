/*
 * Connects a QR-code library (SHQRLib, SHQRCode84) to the host's callbacks. onResume validates the
 * config, stores it statically on BwtYXHybirdActivity, runs the library's init through reflection,
 * checks storage permission, then builds an SHQRCode84 with this object as every listener and
 * starts it. getQrCode sends a null request to noticeToGetAuth, and getQrCodeContinue turns a
 * UQrCodeRes into a MetroQrCodeInfo for the running SHQRCode84. Library events become dialogs, an
 * enable-Bluetooth request, a decoded Bitmap for the success callback, or calls to the state and
 * service listeners, and most are also passed to an optional OnQrCodeListener. onResume must
 * complete before getQrCodeContinue or reset can reach shqrCode.
 */
package com.torderix.yisdk.extra.ddhnew;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torderix.sdk.base.EnvManager;
import com.torderix.sdk.base.error.ErrorCode;
import com.torderix.sdk.base.http.HttpReqManager;
import com.torderix.sdk.base.util.CheckUtil;
import com.torderix.sdk.base.util.json.JsonUtil;
import com.torderix.sdk.base.util.log.LogUtil;
import com.torderix.yisdk.extra.ddh.DDHQrCodeConfig;
import com.torderix.yisdk.extra.ddh.IBlueToothStateChangeListener;
import com.torderix.yisdk.extra.ddh.IDDHGetQrCodeStart;
import com.torderix.yisdk.extra.ddh.IGetInfoFromDDHServer;
import com.torderix.yisdk.extra.ddh.OnServiceBlueToothTaskListener;
import com.torderix.yisdk.extra.ddh.QrCodeFailCallBack;
import com.torderix.yisdk.extra.ddh.QrCodeSuccessCallBack;
import com.torderix.yisdk.extra.ddh.UQrCodeRes;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;
import com.zenvono.library.SHQRCode84;
import com.zenvono.library.SHQRLib;
import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.listener.OnQrCodeListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class DDHuiActivityHelperNew implements IDDHGetQrCodeStart, IDaDuHuiNew {
    private static final String TAG = "DDHuiActivityHelperNew";
    /**
     * 权限被拒绝
     */
    private boolean PERMISSION_DENIED;//权限被拒绝
    /**
     * Request code sent with the enable-Bluetooth intent in OnCheckDevice; the result goes to the
     * activity's onActivityResult, not to this class.
     */
    private final int REQUEST_CODE_BLUETOOTH_ON = 1;
    /**
     * Permission request code used by onResume, which returns right after asking, so a later
     * onResume must find the permission granted before anything starts.
     */
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 0;

    private QrCodeSuccessCallBack mQrCodeSuccessCallBack;
    private QrCodeFailCallBack mQrCodeFailCallBack;
    private IGetInfoFromDDHServer noticeToGetAuth;
    private OnQrCodeListener mOnQrCodeListener;
    private Activity activity;
    public DDHQrCodeConfig mDDHQrCodeConfig;
    ProgressDialog mProgressDialog;
    private IBlueToothStateChangeListener blueToothStateChangeListener;
    private OnServiceBlueToothTaskListener onServiceBlueToothTaskListener;
    /**
     * Null until onResume passes every check; while it is null, getQrCodeContinue returns false
     * and onPause skips stopping.
     */
    private SHQRCode84 shqrCode;

    private Activity getActivity() {
        return this.activity;
    }

    private SHQRCode84 getShqrCode() {
        return shqrCode;
    }

    /**
     * 是否禁止了操作蓝牙
     */
    private boolean BLUETOOTH_OPEN_DENIED;//是否禁止了操作蓝牙
    /**
     * One dialog built once in the constructor, so the Bluetooth handlers can test isShowing and
     * never stack duplicate copies.
     */
    AlertDialog BlueToothOffDialog;

    public DDHuiActivityHelperNew(Activity activity, IGetInfoFromDDHServer noticeToGetAuth,
                           QrCodeSuccessCallBack successCallBack, QrCodeFailCallBack QrCodeFailCallBack,
                           IBlueToothStateChangeListener blueToothStateChangeListener,
                           OnServiceBlueToothTaskListener onServiceBlueToothTaskListener) {
        this.activity = activity;
        this.mQrCodeSuccessCallBack = successCallBack;
        this.mQrCodeFailCallBack = QrCodeFailCallBack;
        this.noticeToGetAuth = noticeToGetAuth;
        this.blueToothStateChangeListener = blueToothStateChangeListener;
        this.onServiceBlueToothTaskListener = onServiceBlueToothTaskListener;

        BlueToothOffDialog = new AlertDialog.Builder(activity).create();
        BlueToothOffDialog.setMessage("必须开启蓝牙才能正常使用扫码乘车功能");

    }

    @Override
    public void start(DDHQrCodeConfig config) {
        // start is only onResume, so the config is validated and stored the same way.
        onResume(config);
    }

    @Override
    public void getQrCode(int start) {
        // Both overloads make the same call to noticeToGetAuth with null, whatever weight or flag
        // is given.
        this.noticeToGetAuth.needGetInfoFromDDHServer(null);
    }

    public void getQrCode(int weight,boolean isShimingRenzheng) {
        this.noticeToGetAuth.needGetInfoFromDDHServer(null);
    }

    @Override
    public boolean getQrCodeContinue(UQrCodeRes mUQrCodeRes) {
        // Returns true only when data is present and shqrCode already exists; null data fires the
        // fail callback, while valid data arriving before onResume built shqrCode is dropped and
        // false is returned without a callback.
        if (CheckUtil.isNotNull(mUQrCodeRes)) {
            MetroQrCodeInfo info = new MetroQrCodeInfo();
            // The mobile string gets a literal "0" appended, e.g. "12345" becomes "123450".
            info.setBluetoothAddress(mUQrCodeRes.mobile + "0");
            info.setCardMac(mUQrCodeRes.channelMac);
            info.setProcessDataMac(mUQrCodeRes.dataMac);
            info.setCardType(mUQrCodeRes.cardType);
            info.setCertCode(mUQrCodeRes.accountCertCode);
            // A null or non-numeric refreshInterval makes parseInt throw NumberFormatException out
            // of this method; "30" gives 30.
            info.setQrInterval(Integer.parseInt(mUQrCodeRes.refreshInterval));
            info.setFactor(mUQrCodeRes.factor);
            // Location and operator OS are fixed values, not taken from the response.
            info.setLocation("ffff");
            info.setOperatorOS((byte) 0);
            info.setProcessKey(mUQrCodeRes.processKey);
            info.setUserToken(mUQrCodeRes.accountToken);
            Log.d("tttttt", "getQrCodeContinue: ");
            if (getShqrCode() != null) {
                getShqrCode().setMetroQrCodeInfo(info);
                return true;
            }
        } else {
            noticeFail("zenvono_error","生码数据不对");
        }
        return false;

    }

    /**
     * Both notify helpers drop the event when no callback was passed to the constructor.
     */
    private void noticeFail(String err,String msg) {
        if (mQrCodeFailCallBack != null) {
            mQrCodeFailCallBack.onFail(err,msg);
        }
    }

    private void noticeSuccess(Bitmap bitmap) {
        if (mQrCodeSuccessCallBack != null) {
            mQrCodeSuccessCallBack.onReceive(bitmap);
        }
    }


    private boolean isConfigValid(DDHQrCodeConfig ddhQrCodeConfig) {
        // Validation checks the combined key from getNewCityName plus the mobile, not the raw city
        // name.
        return CheckUtil.isNotNull(ddhQrCodeConfig) && CheckUtil.isNotEmpty(new String[]{getNewCityName(ddhQrCodeConfig), ddhQrCodeConfig.getUserMobile()});
    }

    private String getNewCityName(DDHQrCodeConfig ddhQrCodeConfig){
        if(HttpReqManager.getInstance().getConfig()!=null&&ddhQrCodeConfig!=null){
            // Key is the appId, a pipe, then the city name, e.g. appId "A1" and city "X" give
            // "A1|X"; validation, init and reset all use this form.
            return HttpReqManager.getInstance().getConfig().getAppId()+"|"+ddhQrCodeConfig.getCityName();
        }
        LogUtil.w(TAG,"HttpReqManager.getInstance().getConfig() is null");
        // Returned when either the HTTP config or the given config is null.
        return "";
    }

    private DDHQrCodeConfig getDDHQrCodeConfig() {
        // Reads the config onResume stored statically, not mDDHQrCodeConfig, so getCardStatus and
        // reset see whatever was last set there.
        return BwtYXHybirdActivity.getQrCodeConfig();
    }

    @Override
    public void OnBlueToothAdvertiseStateChange(int advertisingState) {
        // Only codes 7 and 5 show a dialog asking the user to toggle Bluetooth; any other code is
        // ignored.
        switch (advertisingState) {
            case 7:
                new AlertDialog.Builder(getActivity()).setMessage("蓝牙好像没有反应哦，请您关闭再打开蓝牙试试吧").show();
                break;
            case 5:
                new AlertDialog.Builder(getActivity()).setMessage("蓝牙好像没有反应哦，请您关闭再打开蓝牙试试吧!").show();
                break;
        }
    }

    @Override
    public void OnBlueToothQrCodeInVisible() {
        if (mOnQrCodeListener != null) {
            mOnQrCodeListener.OnBlueToothQrCodeInVisible();
        }
    }

    @Override
    public void OnBlueToothQrCodeVisible() {
        if (mOnQrCodeListener != null) {
            mOnQrCodeListener.OnBlueToothQrCodeVisible();
        }
    }

    @Override
    public void OnBlueToothQrCodeShowDefault() {
        if (mOnQrCodeListener != null) {
            mOnQrCodeListener.OnBlueToothQrCodeShowDefault();
        }
    }

    @Override
    public void OnBlueToothStateChange(int state) {
        int status;
        // Only codes 1 and 3 reach blueToothStateChangeListener, passed on unchanged; 1 hides the
        // shared off dialog and 3 shows it, 2 shows a failure dialog and returns, any other code
        // returns silently.
        switch (state) {
            case 1:
                status = 1;
                if (BlueToothOffDialog.isShowing()) {
                    BlueToothOffDialog.dismiss();
                }
                break;
            case 2:
                new AlertDialog.Builder(getActivity()).setMessage("蓝牙打开失败，请重启蓝牙再试").show();
                return;
            case 3:
                status = 3;
                if (!BlueToothOffDialog.isShowing()) {
                    BlueToothOffDialog.show();
                }
                break;
            default:
                return;
        }
        this.blueToothStateChangeListener.OnBlueToothStateChange(status);
    }

    @Override
    public void OnCheckDevice(int reason) {

        // Code 0 hides the shared dialog, 1, 2, 4 and 5 show a message, 3 requests Bluetooth, 6
        // offers NFC settings, and any other code does nothing.
        switch (reason) {
            case 0:
                if (BlueToothOffDialog.isShowing()) {
                    BlueToothOffDialog.dismiss();
                }
                break;
            case 1:
                new AlertDialog.Builder(getActivity()).setMessage("Android5.0以下版本无法体验乘车功能\n请您升级系统版本后再试。").show();
                break;
            case 2:
                new AlertDialog.Builder(getActivity()).setMessage("非常抱歉，您的设备暂时不支持乘车功能，敬请关注!").show();
                break;
            case 3:
                // 请求打开蓝牙
                if (!BLUETOOTH_OPEN_DENIED) {
                    getActivity().startActivityForResult(
                            new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                            REQUEST_CODE_BLUETOOTH_ON);
                    // Set right after the request and never cleared, so repeated code-3 checks
                    // open the system prompt only once per helper, whatever the user chooses.
                    BLUETOOTH_OPEN_DENIED = true;
                }
                break;
            case 4:
                new AlertDialog.Builder(getActivity()).setMessage("非常抱歉，您的设备暂时不支持乘车功能，敬请关注!").show();
                break;
            case 5:
                new AlertDialog.Builder(getActivity()).setMessage("非常抱歉，您的设备暂时不支持乘车功能，敬请关注!").show();
                break;
            case 6:
                new AlertDialog.Builder(getActivity()).setMessage("请先关闭NFC，才能正常使用乘车功能").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // System NFC settings open only when the user taps the button.
                                getActivity().startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                            }
                        }).show();
                break;
        }

    }

    @Override
    public void OpenDoorSuccess(String productName, String productUid, int spendCount,
                                String spendTime, String balance, int spendType, boolean deviceSpend, Date spendDateTime) {
        // Milliseconds are divided by 1000, e.g. 5500 gives 5 seconds, and spendType 1 becomes the
        // boolean flag; spendDateTime and onServiceBlueToothTaskListener must be non-null or this
        // throws.
        onServiceBlueToothTaskListener.OpenDoorSuccess(productName, spendType == 1,
                deviceSpend, spendDateTime.getTime() / 1000);
        if (mOnQrCodeListener != null) {
            mOnQrCodeListener.OpenDoorSuccess(productName, productUid, spendCount,
                    spendTime, balance, spendType, deviceSpend, spendDateTime);
        }
    }

    @Override
    public void createQrCodeError() {
        // The host is told of the failure before the optional listener sees the error.
        noticeFail("zenvono_CreateQrCodeError","生码异常");
        if (mOnQrCodeListener != null) {
            mOnQrCodeListener.createQrCodeError();
        }
    }

    @Override
    public int getCardStatus() {
        // An invalid stored config returns 1, the same value as a match in the loop below.
        if (!isConfigValid(getDDHQrCodeConfig())){
            Log.e("DDHhelp", "getCardStatus " + ", Config is not Valid ");
            return 1;
        }
        // Queries indices 1 to 3 with the stored mobile and a fixed 0, returning 1 at the first
        // result of 1 and 0 only if none match; e.g. results 0 then 1 stop after the second call.
        for (int i = 1; i <= 3; i++) {
            int result = SHQRCode84.getCardStatus(getDDHQrCodeConfig().getUserMobile(), i, 0);
            if (1 == result) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onPause() {
        // Clearing the flag lets the next onResume go on to the permission check; stopping is
        // skipped if onResume never built shqrCode.
        PERMISSION_DENIED = false;

        if (getShqrCode() != null) {
            getShqrCode().stopQRCode();
        }
    }




    @Override
    public void onResume(DDHQrCodeConfig ddhQrCodeConfig) {
        // An invalid config stops here with PARAMETER_ERROR before anything is stored, so the
        // previous config stays in place.
        if (!isConfigValid(ddhQrCodeConfig)) {
            noticeFail(ErrorCode.PARAMETER_ERROR.getCode(),ErrorCode.PARAMETER_ERROR.getMsg());
            Log.d(TAG, "参数非法: ");
            return;
        }
        this.mDDHQrCodeConfig = ddhQrCodeConfig;
        // Stored statically so getDDHQrCodeConfig, used by getCardStatus and reset, returns this
        // config.
        BwtYXHybirdActivity.setQrCodeConfig(ddhQrCodeConfig);

        SHQRLib.setIsPrintLog(true);
        Log.e("DDHuiActivityHelperNew1", "config = " + new JsonUtil().toJson(ddhQrCodeConfig));
        // Init runs on every valid resume, before the permission check, so it repeats even when
        // that check later returns early; the last argument is true outside the test environment.
        SHQRLibInit(getActivity(), getNewCityName(ddhQrCodeConfig),ddhQrCodeConfig.getUserMobile(),ddhQrCodeConfig.getMetroUid(),!EnvManager.getInstance().isTest());
        if (PERMISSION_DENIED) {
            Log.d(TAG, "权限拒绝了: ");
            return;
        }

        // 0 is PackageManager.PERMISSION_GRANTED; without write permission a request is made and
        // nothing starts on this call.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
            return;
        }
        PERMISSION_DENIED = false;

        // A new instance is built on each passing resume, with this object registered for all four
        // listener kinds, so library events return to the methods of this class.
        shqrCode = SHQRCode84.with().setOnBlueToothListener(this)
                .setOnCheckDeviceListener(this)
                .setOnOutSideGetQrCodeListener(this)
                .setOnQrCodeListener(this)
                .build();
        SHQRLib.setPayType(1);
        Log.d(TAG, "startQRCode: ========");
        getShqrCode().startQRCode();
    }

    private void SHQRLibInit(Activity context, String cityName, String mobile
            ,String metroId,boolean isPrintLog) {
        // Each declared init with three or five parameters triggers one reflective call to the
        // matching fixed signature: activity, city key and mobile, plus metroId and the flag for
        // five.
        try {
            // 获取 SHQRLib 类的 Class 对象
            Class<?> shqrLibClass = Class.forName("com.zenvono.library.SHQRLib");
            Method []methods=shqrLibClass.getDeclaredMethods();
            for(Method method:methods){
                if(method.getName().equals("init")&&method.getParameterTypes().length==3){
                    // 获取三个参数的 init 方法
                    Method initMethod = shqrLibClass.getDeclaredMethod("init", Activity.class,String.class, String.class);

                    // 调用 init 方法
                    initMethod.invoke(null, context,cityName,mobile);
                    Log.e(TAG, "SHQRLib.init 方法调用成功"+"   正常版本");
                }else if(method.getName().equals("init")&&method.getParameterTypes().length==5){
                    Log.e(TAG, "SHQRLib.init 方法调用成功"+"   苏州特供版本");

                    Method initMethod = shqrLibClass.getDeclaredMethod("init", Activity.class,String.class, String.class,String.class,boolean.class);
                    initMethod.invoke(null, context,cityName,mobile,metroId,isPrintLog);
                }

            }

        } catch (ClassNotFoundException e) {
            // 当类不存在时的处理
            Log.e(TAG, "SHQRLib.init 方法调用失败", e);
            // A missing class is only logged, so onResume goes on to build and start the scanner
            // without init.
            e.printStackTrace();
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // 当方法不存在、访问权限受限或调用过程中出现其他异常时的处理
            Log.e(TAG, "SHQRLib.init 方法调用失败", e);
            // A missing signature or an exception thrown inside init is wrapped and rethrown,
            // ending onResume before the permission check.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reset() {
        // Needs onResume to have built shqrCode first; a valid config alone does not guarantee it
        // exists.
        if (!isConfigValid(getDDHQrCodeConfig())) {
            Log.e("DDHhelp", "reset " + ", Config is not Valid ");
            return;
        }
        getShqrCode().resetAll(getNewCityName(getDDHQrCodeConfig()));
        return;
    }

    @Override
    public void showQrCode(String productName, byte[] codeByte, int refreshInterval) {
        new Handler();
        // codeByte must be non-null; undecodable bytes make decodeByteArray return null, and that
        // null reaches the success callback as is.
        noticeSuccess(BitmapFactory.decodeByteArray(codeByte, 0, codeByte.length));
        if (mOnQrCodeListener != null) {
            mOnQrCodeListener.showQrCode(productName, codeByte, refreshInterval);
        }
    }

    @Override
    public void phoneTimeValidateError() {
        new AlertDialog.Builder(getActivity()).setMessage("您的手机时间好像不太对哦，请校准手机时间后再试").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Date settings open only when the user taps the button.
                        getActivity().startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    }
                }).show();
    }

    public OnQrCodeListener getmOnQrCodeListener() {
        return mOnQrCodeListener;
    }

    /**
     * The listener receives library events after this class handles them; null turns forwarding
     * off.
     */
    public void setOnQrCodeListener(OnQrCodeListener listener) {
        this.mOnQrCodeListener = listener;
    }
}
