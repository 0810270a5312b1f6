/*
 * Connects a hybrid web page to the Zhengzhou metro SDK, turning each page request into a call on
 * one of the SDK singletons (ConnectivityLib, ConnectivityQRCode, ConnectivityJourney,
 * ConnectivityStation, ConnectivityPayMethod). Answers always go back through the page's
 * JsCallback. A successful result is serialized with the shared JsonHelper, and an SDK failure is
 * sent as a code and msg map by applyFail. initWithAppId builds the SDK configuration from the
 * page's identity data plus a WeChat id read from manifest meta-data or BuildConfig. getUserInfo
 * can merge a contract list from fetchAvailablePayMethod with the user's pay accounts. Instances
 * come from newInstance and are usually used through with().
 */
package com.torderix.yisdk.extra.zhengzhou;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.sdk.core.SdkManager;
import com.torderix.sdk.core.function.common.ValueConsumer;
import com.torderix.sdk.core.util.LogUtil;
import com.torderix.sdk.core.util.json.JsonHelper;
import com.torderix.sdk.core.util.log.Logger;
import com.torderix.yisdk.extra.qd.QrCodeDecodeHelper;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.torderix.yisdk.jsbridge.model.JsResult;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.gioneco.zyhmetrosdk.bean.Contract;
import org.gioneco.zyhmetrosdk.bean.ContractRep;
import org.gioneco.zyhmetrosdk.bean.JourneyResponse;
import org.gioneco.zyhmetrosdk.bean.MetroSDKConfig;
import org.gioneco.zyhmetrosdk.bean.PayAccount;
import org.gioneco.zyhmetrosdk.bean.Response;
import org.gioneco.zyhmetrosdk.bean.StationList;
import org.gioneco.zyhmetrosdk.bean.UserInfo;
import org.gioneco.zyhmetrosdk.lib.ConnectivityJourney;
import org.gioneco.zyhmetrosdk.lib.ConnectivityLib;
import org.gioneco.zyhmetrosdk.lib.ConnectivityPayMethod;
import org.gioneco.zyhmetrosdk.lib.ConnectivityQRCode;
import org.gioneco.zyhmetrosdk.lib.ConnectivityStation;
import org.gioneco.zyhmetrosdk.lib.listener.ConnectivityListener;
import org.gioneco.zyhmetrosdk.lib.listener.ConnectivityQRCodeListener;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengZhouMetroHelper {

  private static final String TAG = "ZhengZhouMetroHelper";
  private BwtYXHybirdActivity mActivity;
  /**
   * One serializer shared by every instance and listener for turning SDK results into JSON
   * strings.
   */
  private static final JsonHelper GSON = new JsonHelper();
  /**
   * Process-wide flag, set by the first init call that passes the support check; later calls only
   * log and return.
   */
  private static boolean sIsInstall = false;

  private static boolean isSupport = false;

  /**
   * 检查是否支持郑州
   * @return 是否支持
   */
  public static boolean isSupport() {
    boolean isSupport = ZhengZhouMetroHelper.isSupport;
    return true;
  }

  private static void log(String message) {
    LogUtil.i("ZZMetroHelper: " + message);
  }

  /**
   * May return null when isSupport() is false, so callers pass the result to with() instead of
   * checking for null themselves.
   */
  public static ZhengZhouMetroHelper newInstance(BwtYXHybirdActivity activity) {
    if (isSupport()) {
      return new ZhengZhouMetroHelper(activity);
    }
    return null;
  }

  private ZhengZhouMetroHelper(BwtYXHybirdActivity activity) {
    mActivity = activity;
  }

  /**
   * Only records that installation happened; the SDK itself is configured later, in initWithAppId.
   */
  public static void init() {
    if (!isSupport()) {
      log("没有引入郑州sdk");
      return;
    }

    if (sIsInstall) {
      log("无需install");
      return;
    }

    sIsInstall = true;
  }

  /**
   * Runs the consumer with the helper when newInstance produced one, and otherwise runs the
   * fallback.
   */
  public static void with(ZhengZhouMetroHelper variable, ValueConsumer<ZhengZhouMetroHelper> run,
      Runnable runIfNotSupport) {
    if (variable != null) {
      run.accept(variable);
    } else {
      runIfNotSupport.run();
    }
  }

  /**
   * The callback here gets only fail or complete, never a code. A generated code reaches the page
   * only through the listener registered by setOnQrCodeListener.
   */
  public void refreshCode(JsCallback callback) {
    try {
      ConnectivityQRCode.getInstance().refreshCode();
    } catch (Exception e) {
      callback.fail(e.getMessage());
      log("refreshCode" + e.getMessage());
    }
    callback.complete();
  }


  /**
   * Same shape as refreshCode: an SDK exception is caught and its message is passed to
   * callback.fail.
   */
  public void startAutoRefresh(JsCallback callback) {
   try {
     ConnectivityQRCode.getInstance().startAutoRefresh();
   } catch (Exception e) {
     callback.fail(e.getMessage());
     log("startAutoRefresh" + e.getMessage());
   }
    callback.complete();
  }

  /**
   * Mirrors startAutoRefresh, using the SDK's stopAutoRefresh.
   */
  public void stopAutoRefresh(JsCallback callback) {
    try {
      ConnectivityQRCode.getInstance().stopAutoRefresh();
    } catch (Exception e) {
      callback.fail(e.getMessage());
      log("stopAutoRefresh" + e.getMessage());
    }
    callback.complete();
  }


  /**
   * 设置二维码变化监听
   */
  public void setOnQrCodeListener(JsCallback callback) {
    // The generation-start event is ignored. Success and failure both answer the same JsCallback,
    // so each generation attempt produces one response to the page.
    ConnectivityQRCode.getInstance().setOnQrCodeListener(new ConnectivityQRCodeListener() {
      @Override
      public void onQRCodeGenerateStarting() {

      }

      @Override
      public void onQRCodeGenerateSuccess(String qrCode) {
        if (callback == null) {
          return;
        }
        log("setOnQrCodeListener onQRCodeGenerateSuccess:qrCode:" + qrCode);
        JsResult result = new JsResult();
        result.setSuccess(true);
        // decodeImageZZ turns the SDK's qrCode string, at a 300 by 300 size, into the string sent
        // to the page as data.
        final String encodedString = QrCodeDecodeHelper.decodeImageZZ(qrCode, 300, 300); //解码
        log("onShowQrCodeSuccess: encodedString:" + encodedString);
        result.setData(encodedString);
        callback.respond(result);
      }

      @Override
      public void onQRCodeGenerateFail(int errorType, String errorMsg) {
        // The numeric code passed to callback.error is always 0, so the page must read errorType
        // in the map to get the SDK's own error code.
        Map<String, Object> map = new HashMap<>();
        map.put("errorType", errorType);
        map.put("errorMsg", errorMsg);
        callback.error(0, errorMsg, map);
      }
    });
  }


  /**
   * Failures are sent with respond, not fail, so the page receives an ordinary result and must
   * inspect it itself. For example, onFailure(1001, "x") reaches the page as a map with code 1001
   * and msg "x".
   */
  private static void applyFail(JsCallback callback, int code, String msg) {
    Map<String, Object> outData = new HashMap<>();
    outData.put("code", code);
    outData.put("msg", msg);
    callback.respond(outData);
  }

  /**
   * Copies the page's app and identity fields into a MetroSDKConfig and starts the SDK. The
   * callback receives either the serialized Response or an applyFail map.
   */
  public void initWithAppId(String appId, String appKey, String cityCode, String channelUserId,
      String certNo,
      String certType, String certName, String mobile, Context context,
      JsCallback callback) {
    // The host SDK's debug mode is passed straight through to the metro SDK's init.
    boolean debug = SdkManager.getInstance().isDebug();
    MetroSDKConfig config = new MetroSDKConfig();
    config.setAppId(appId);
    config.setAppKey(appKey);
    config.setCityCode(cityCode);
    config.setChannelUserId(channelUserId);
    config.setCertNo(certNo);
    config.setCertType(certType);
    config.setCertName(certName);
    // The WeChat app id is not a parameter. It is looked up under the key WEIXIN_APP_ID, in
    // manifest meta-data first and then in BuildConfig, and it can come back empty.
    String wechatId = getData(context, "WEIXIN_APP_ID");
    config.setWechatId(wechatId);
    config.setMobile(mobile);
    ConnectivityLib.getInstance().init(config, debug, new ConnectivityListener<Response>() {

      @Override
      public void onCompleted() {
      }

      @Override
      public void onFailure(int code, String msg) {
        applyFail(callback, code, msg);
      }

      @Override
      public void onSuccess(Response info) {
        callback.respond(GSON.toJson(info));
      }
    });


  }

  /**
   * Reads a public static String constant from the app's generated BuildConfig by reflection. Any
   * failure is logged and yields an empty string, never an exception.
   */
  public static String getBuildConfigField(Context context, String fieldName) {
    String packageName = context.getPackageName();
    try {
      // The class is looked up under the runtime package name; if no such class exists, the
      // ClassNotFoundException ends in the catch below.
      Class buildConfig = Class.forName(packageName + ".BuildConfig");
      java.lang.reflect.Field field = buildConfig.getField(fieldName);
      // Passing a null receiver works only for a static field. A missing field, an instance field
      // or a non-String value each throws, and the catch then returns "".
      Object value = field.get((Object) null);
      return (String) value;
    } catch (Exception e) {
      Logger.error("ReflectBuildConfigUtils", e.getMessage());
      return "";
    }
  }

  /**
   * Returns null when the package lookup fails, when the application has no meta-data bundle, or
   * when the key has no value.
   */
  private static final String getMetaData(Context context, String key) {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo = null;

    try {
      applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return null;
    }

    Object value = null;
    if (applicationInfo.metaData != null) {
      value = applicationInfo.metaData.getString(key);
    }

    return value != null ? value.toString() : null;
  }

  /**
   * Manifest meta-data wins, and BuildConfig is read only when the meta-data value is null or
   * empty. For example, with no WEIXIN_APP_ID in the manifest but a BuildConfig field of that
   * name, the BuildConfig value is returned.
   */
  public static String getData(Context context, String key) {
    String metaData = getMetaData(context, key);
    if (TextUtils.isEmpty(metaData)) {
      metaData = getBuildConfigField(context, key);
    }
    return metaData;
  }

  /**
   * 注册
   */
  public void register(JsCallback callback) {
    // Like initWithAppId's listener: success returns the serialized Response, and failure goes
    // through applyFail.
    ConnectivityLib.getInstance().register(new ConnectivityListener<Response>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String msg) {
        applyFail(callback, code, msg);
      }

      @Override
      public void onSuccess(Response info) {
        callback.respond(GSON.toJson(info));
      }
    });

  }

  /**
   * 登录
   */
  public void login(JsCallback callback) {
    ConnectivityLib.getInstance().login(new ConnectivityListener<Response>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String msg) {
        applyFail(callback, code, msg);
      }


      @Override
      public void onSuccess(Response info) {
        Log.d(TAG, "login: onSuccess");
        // The serialized response is parsed again so that isLogin: true can be added. Unlike the
        // other success paths, the page receives a JSONObject here rather than a JSON string.
        final String str = GSON.toJson(info);
        try {
          JSONObject jsonObject = new JSONObject(str);
          jsonObject.put("isLogin", true);
          callback.respond(jsonObject);
        } catch (JSONException e) {
          Log.e(TAG, "onSuccess: ", e);
          // A parse failure is rethrown unchecked from inside the SDK listener, so the page gets
          // no response in that case.
          throw new RuntimeException(e);
        }

      }
    });

  }

  /**
   * Combines the pay methods in contractRep with the lock and active state of the user's matching
   * pay accounts. The merged list is returned as a BwtContractRep, never the raw UserInfo.
   */
  public void getUserInfo(ContractRep contractRep, JsCallback callback) {
    ConnectivityLib.getInstance().getUserInfo(new ConnectivityListener<UserInfo>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onSuccess(UserInfo info) {
        ArrayList<BwtContract> bwtContractList = new ArrayList<>();
        // If the user info, its account list, contractRep or its contract list is null, the loop
        // is skipped. The page then gets an empty contractList instead of a failure.
        if (info != null && info.getPayAccountList() != null && contractRep != null
            && contractRep.getContractList() != null) {
          ArrayList<Contract> contractList = contractRep.getContractList();

          for (Contract contract : contractList) {
            BwtContract bwtContract = new BwtContract();
            bwtContract.setPayMethod(contract.getPayMethod());
            bwtContract.setPayMethodName(contract.getPayMethodName());

            ArrayList<PayAccount> accountList = info.getPayAccountList();
            // Every account is checked. When several accounts share a pay method, the last one's
            // locked and active values win; when none match, the flags keep BwtContract's
            // defaults. For example, contracts A and B with a single account for B leave A
            // untouched and give B that account's flags.
            for (PayAccount payAccount : accountList) {
              if (payAccount.getPayMethod().equals(contract.getPayMethod())) {
                bwtContract.setLocked(payAccount.getLocked());
                bwtContract.setActive(payAccount.getActive());
              }
            }
            bwtContractList.add(bwtContract);

          }
        }

        BwtContractRep bwtContractRep = new BwtContractRep();
        bwtContractRep.contractList = bwtContractList;
        // The result's order and length follow the contract list, not the account list, so every
        // offered pay method appears once per contract entry.
        callback.respond(GSON.toJson(bwtContractRep));
      }

      @Override
      public void onFailure(int code, String msg) {
        applyFail(callback, code, msg);
      }
    });

  }

  /**
   * 获取用户信息
   */
  public void getUserInfo(JsCallback callback) {
    ConnectivityLib.getInstance().getUserInfo(new ConnectivityListener<UserInfo>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String msg) {
        applyFail(callback, code, msg);
      }

      @Override
      public void onSuccess(UserInfo info) {
        // Unlike the overload above, this sends the SDK's UserInfo as is, with no merging.
        callback.respond(GSON.toJson(info));
      }
    });

  }

  /**
   * 获取旅程列表
   */
  public void fetchJourneyList(int pageNum, int pageSize, JsCallback callback) {
    // pageNum and pageSize go to the SDK unchanged; no range check is done here.
    ConnectivityJourney.getInstance().fetchJourneyList(pageNum, pageSize,
        new ConnectivityListener<JourneyResponse>() {


          @Override
          public void onCompleted() {

          }

          @Override
          public void onFailure(int code, String msg) {
            applyFail(callback, code, msg);
          }

          @Override
          public void onSuccess(JourneyResponse info) {

            // Wrapping nests the journey response under a data field in the JSON the page
            // receives.
            JourneyResponseData data = new JourneyResponseData(info);
            callback.respond(GSON.toJson(data));
          }
        });

  }


  public static class JourneyResponseData {

    JourneyResponse data;

    public JourneyResponseData(JourneyResponse data) {
      this.data = data;
    }
  }

  /**
   * 获取站点列表信息
   */
  public void fetchStationList(String cityCode, JsCallback callback) {
    ConnectivityStation.getInstance().fetchStationList(new ConnectivityListener<StationList>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String msg) {
        applyFail(callback, code, msg);
      }

      @Override
      public void onSuccess(StationList info) {
        callback.respond(GSON.toJson(info));
      }
    });

  }

  /**
   * 站点补登
   */
  public void stationFillLogin(String stationCode, String lineCode, String token,
      JsCallback callback) {
    // Station and line codes plus the token are forwarded unchanged. The page receives the SDK's
    // Response or an applyFail map.
    ConnectivityStation.getInstance()
        .stationFillLogin(stationCode, lineCode, token, new ConnectivityListener<Response>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onFailure(int code, String msg) {
            applyFail(callback, code, msg);
          }

          @Override
          public void onSuccess(Response info) {
            callback.respond(GSON.toJson(info));
          }
        });

  }

  /**
   * 支付失败的行程重新支付
   */
  public void payFailRepay(String journeyId, JsCallback callback) {
    // The journey id is passed as given. Success returns the SDK's Response serialized, and
    // failure goes through applyFail.
    ConnectivityJourney.getInstance().payFailRepay(journeyId, new ConnectivityListener<Response>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String msg) {
        applyFail(callback, code, msg);
      }

      @Override
      public void onSuccess(Response info) {
        callback.respond(GSON.toJson(info));
      }
    });

  }

  /**
   * 获取支付方式列表
   */
  public void fetchAvailablePayMethod(JsCallback callback) {
    // Returns the SDK's ContractRep as JSON; the same type is what getUserInfo(ContractRep, ...)
    // takes as input to merge with account state.
    ConnectivityPayMethod.getInstance()
        .fetchAvailablePayMethod(new ConnectivityListener<ContractRep>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onFailure(int code, String msg) {
            applyFail(callback, code, msg);
          }

          @Override
          public void onSuccess(ContractRep info) {
            callback.respond(GSON.toJson(info));
          }
        });

  }

  /**
   * 获取渠道方签约参数
   */

  public void fetchSignParamWithPayMethod(String payMethod, String payMethodName,
      JsCallback callback) {
    ConnectivityPayMethod.getInstance()
        .fetchSignParamWithPayMethod(payMethod, payMethodName,
            new ConnectivityListener<Map<String, String>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onFailure(int code, String msg) {
                applyFail(callback, code, msg);
              }

              @Override
              public void onSuccess(Map<String, String> info) {
                // The SDK's parameter map is serialized as a flat JSON object of string keys and
                // values.
                callback.respond(GSON.toJson(info));
              }
            });

  }

  /**
   * 设置默认支付方式
   */
  public void toggleDefaultPayMethod(String payMethod, JsCallback callback) {
    // Success returns the UserInfo the SDK hands back, serialized in the same way as the
    // single-argument getUserInfo.
    ConnectivityPayMethod.getInstance()
        .toggleDefaultPayMethod(payMethod, new ConnectivityListener<UserInfo>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onFailure(int code, String msg) {
            applyFail(callback, code, msg);
          }

          @Override
          public void onSuccess(UserInfo info) {
            callback.respond(GSON.toJson(info));
          }
        });

  }

  /**
   * 解约
   */
  public void unSignPayMethod(String payMethod, JsCallback callback) {
    // Same response shape as toggleDefaultPayMethod: serialized UserInfo on success, and an
    // applyFail map on failure.
    ConnectivityPayMethod.getInstance()
        .unSignPayMethod(payMethod, new ConnectivityListener<UserInfo>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onFailure(int code, String msg) {
            applyFail(callback, code, msg);
          }

          @Override
          public void onSuccess(UserInfo info) {
            callback.respond(GSON.toJson(info));
          }
        });

  }

}
