/*
 * Holds app-wide startup state in one eagerly created instance. initModules reads the
 * bwtconfig.json asset into a flat map of path keys to string values, derives the debug flag and
 * the API interceptor settings from it, then starts the app's modules in a fixed order.
 * rearInitModules runs a deferred second round of module setup and ends by notifying the
 * registered listener. Other asset files can be read either flattened (getExtendNetworkConfig) or
 * as a top-level map of strings and Gson elements (getBwtConfigByFileName). The debug flag,
 * interceptor switch and interceptor domain are static, so every caller shares them and
 * setDebugStatus or setInterceptorDomain can overwrite them.
 */
package com.torderix.modulemanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import torderix.com.bwtonpay.CommPayModule;

import com.solvaza.privacy.PrivacyModule;
import com.torderix.app.service.ServiceModule;
import com.torderix.business.BwtBusinessModule;
import com.torderix.jsbridge.JSBridgeModule;
import com.torderix.metro.BwtSceneModule;
import com.torderix.metro.XbNewsModule;
import com.torderix.metro.authid.AuthidModule;
import com.torderix.metro.base.BaseModule;
import com.torderix.metro.basebiz.CommBizModule;
import com.torderix.metro.bwtadui.CommAdModule;
import com.torderix.metro.eventtracking.EventTrackingModule;
import com.torderix.metro.homebusiness.HomeBusinessModule;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonModule;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.message.MsgModule;
import com.torderix.metro.monitor.MonitorModule;
import com.torderix.metro.push.PushModule;
import com.torderix.metro.ridecode.core.RideCodeModule;
import com.torderix.metro.sharedata.ShareDataModule;
import com.torderix.metro.skinlib.BWTSkinModule;
import com.torderix.metro.tabindicator.MainTabModule;
import com.torderix.metro.tools.KvTool;
import com.torderix.metro.usermanager.LoginModule;
import com.torderix.metro.wallet.WalletModule;
import com.torderix.payability.PayAbilityModule;
import com.torderix.qrcodepay.QrPayModule;
import com.torderix.rnbase.BwtBridgeMoudle;
import com.torderix.share.ShareModule;
import com.torderix.sstation.SmartStationModule;
import com.torderix.thirdlogin.ThirdLoginModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载bwtconfig.json配置文件
 * 读取appInfo和apiDomain
 */
public class BwtAutoModuleRegister {


    private static final String TAG = BwtAutoModuleRegister.class.getSimpleName();

    private static final BwtAutoModuleRegister INSTANCE = new BwtAutoModuleRegister();
    /**
     * Only initModules switches this on, and no shown code switches it back off.
     */
    private static boolean mOpenInterceptor = false;
    private static String mInterceptorDomain = "";
    /**
     * Read by getReleaseOrDebug to choose the appInfo branch. initModules overwrites it whenever
     * the config asset could be opened, so a value set through setDebugStatus before then does not
     * last.
     */
    public static boolean debug = false;

    public static final String DEBUG = "debug";
    public static final String RELEASE = "release";
    public static final String APPINFO = "appInfo";

    public static final String BULGY = "bugly";
    public static final String BULGYID = "buglyId";

    public static final String WECHAT = "wechat";
    public static final String CGYX = "cgyx";

    public static final String LOG = "log";

    public static final String RIDECODE = "ridecode";

    /**
     * Keys are BwtConfigPath strings built from the nested JSON keys. initModules replaces this
     * map, and it becomes null if the asset cannot be opened.
     */
    private Map<String, String> mConfigMap = new HashMap<>();

    private Map<String, String> mNewConfigMap = new HashMap<>();

    private OnRearInitFinishListener onRearInitFinishListener;

    /**
     * The listener is called only once, at the end of rearInitModules, so it must be set before
     * that call to be notified.
     */
    public void setOnRearInitFinishListener(OnRearInitFinishListener onRearInitFinishListener) {
        this.onRearInitFinishListener = onRearInitFinishListener;
    }

    private boolean isAgreeProtocol=false;

    private BwtAutoModuleRegister() {
    }

    public static BwtAutoModuleRegister getInstance() {
        return INSTANCE;
    }

    public static void setDebugStatus(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Module setup order here is fixed, and the config is read first so that the debug and
     * interceptor state exist before any module starts.
     */
    public void initModules(Context context) {
        Map<String, String> config = readConfigFile(context, "bwtconfig.json");
        mConfigMap = config;
        // config is null only when the asset cannot be opened. A parse failure gives an empty map
        // instead: debug then becomes false, the apiDomain lookup returns null, and the inequality
        // test opens the interceptor with a null domain.
        if (config != null) {
            // The flattened map stores every value with getAsString, so both a JSON boolean true
            // and the string "true" enable debug, and anything else, including a missing key,
            // disables it.
            debug = TextUtils.equals("true", mConfigMap.get(DEBUG));
            // This must follow the debug assignment because getReleaseOrDebug reads it. With debug
            // "true", the interceptor is always opened with the appInfo, debug, apiDomain value.
            // In release it opens only when the appInfo, release, apiDomain value differs from the
            // fixed domain literal.
            if(debug || !"https://api.metro.example/".equals(mConfigMap.get(new BwtConfigPath().appPath(APPINFO).appPath(getReleaseOrDebug()).appPath("apiDomain").toString()))){
                mOpenInterceptor = true;
                setInterceptorDomain(mConfigMap.get(new BwtConfigPath().appPath(APPINFO).appPath(getReleaseOrDebug()).appPath("apiDomain").toString()));
            }
        }

        // Key-value storage is set up before any module's init runs.
        KvTool.initMMKVStatic(context);

        // 登录模块初始化
        new LoginModule().init(context);
        //第三方分享数据初始化
        new ShareDataModule().init(context);
        // 基础模块初始化
        new BaseModule().init(context);
        // 聚合支付
        new QrPayModule().init(context);
        //授权模块
        new AuthidModule().init(context);
        // 场景化模块
        new BwtSceneModule().init(context);
        // 通用展示模块
        new HomeBusinessCommonModule().init(context);
        // 主页模块
        new MainTabModule().init(context);
        // The simple name CommPayModule here is the imported bwtonpay class, not the cashier class
        // started at the end of this method.
        new CommPayModule().init(context);
        new JSBridgeModule().init(context);
        new HomeBusinessModule().init(context);
        //广告模块
        new CommAdModule().init(context);
        new SmartStationModule().init(context);
        // 乘车码模块
        new RideCodeModule().init(context);
        //埋点初始化
        new EventTrackingModule().init(context);
        //公共业务组件模块初始化
        new CommBizModule().initMethod(context);
        // 分享模块
        new ShareModule().preInit(context);
        //第三方登陆模块
        new ThirdLoginModule().init(context);
        //消息模块初始化
        new MsgModule().init(context);
        //隐私模块
        new PrivacyModule().init(context);

        // 支付能力
        new PayAbilityModule().init(context);

        // 资讯模块
        new XbNewsModule().init(context);

        new PushModule().init(context);

        new ServiceModule().init(context);

        // Fully qualified because the simple name CommPayModule already refers to the imported
        // bwtonpay class.
        new com.torderix.metro.cashier.CommPayModule().init(context);
    }

    /**
     * Second round of setup. Several modules started in initModules get a different entry point
     * here (rearInit, initSdk, initJSBridge, init), each called on a new instance.
     */
    public void rearInitModules(Context context) {
        Logger.d("BwtAutoModuleRegister","BwtAutoModuleRegister First Init");
        //基础模块延迟初始化
        new BaseModule().rearInit(context);
        // Fully qualified because the simple name RideCodeModule refers to the imported
        // ridecode.core class, which is set up separately further down.
        new com.torderix.metro.ridecode.ui.RideCodeModule().rearInit(context);
        // rn基础模块
        new BwtBridgeMoudle().init(context);

        new WalletModule().init(context);

        // JSBridge模块
        new JSBridgeModule().initJSBridge(context);
        //乘车码SDK模块
        new com.torderix.biz.ridecodesdk.RideCodeModule().init(context);


        new BwtBusinessModule().init(context);
        //广告模块
        new CommAdModule().initSdk(context);

        new SmartStationModule().rearInit(context);
        //乘车码模块
        new RideCodeModule().rearInit(context);
        //公共业务组件模块初始化
        new CommBizModule().init(context);
        // 分享模块
        new ShareModule().init(context);
        //消息推送初始化
        new PushModule().rearInit(context);
        //监控模块
        new MonitorModule().init(context);
        //皮肤模块
        new BWTSkinModule().init(context);
        // Runs last, so the listener sees every module above, including the skin module, already
        // set up.
        onRearInitFinish();
    }

    private void onRearInitFinish() {
        // The format argument yields "is  null" when no listener is set and "is not null"
        // otherwise.
        Logger.d(TAG,"BwtAutoModuleRegister","onRearInitFinish", String.format("onRearInitFinish called onRearInitFinishListener is %1$s null",onRearInitFinishListener==null?"":"not"));
        if (onRearInitFinishListener != null) {
            onRearInitFinishListener.onRearInitFinish();
        }
    }

    /**
     * 获取扩展的网络配置
     */
    public Map<String, String> getExtendNetworkConfig(Context context) {
        // Returns null when the asset cannot be opened. A parse failure yields an empty map
        // instead, and the catch also turns any runtime exception into null.
        try {
            return readConfigFile(context, "bwtnetconfig.json");
        } catch (Exception e) {
            return null;
        }
    }


    public Map<String, Object> getBwtConfigByFileName(Context context, String fileName) {
        try {
            // Returns null both when the asset cannot be opened and when its content cannot be
            // parsed, since both inner readers catch and return null.
            return readConfigFileToStr(context, fileName);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isOpenInterceptor() {
        return mOpenInterceptor;
    }

    /**
     * Can be null when the interceptor was opened from a config map that lacks the apiDomain
     * entry.
     */
    public String getInterceptorDomain() {
        return mInterceptorDomain;
    }

    public void setInterceptorDomain(String interceptorDomain) {
        mInterceptorDomain = interceptorDomain;
    }


    public Map<String, String> getConfig() {
        return mConfigMap;
    }


    /**
     * Returns null only when opening the asset throws an IOException; the parse step itself never
     * returns null.
     */
    private Map<String, String> readConfigFile(Context context, String configFileName) {
        AssetManager assetManager = context.getAssets();
        try {
            return readConfigFromInputStreamNew(assetManager.open(configFileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps only top-level keys, read through org.json, and returns null if reading or parsing
     * throws.
     */
    private Map<String, String> readConfigFromInputStream(InputStream is) {
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            Map<String, String> map = new HashMap();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }

            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns a map, never null. Any read or parse exception, including a root that is not
     * a JSON object, leaves it empty, because flattening is the last step.
     */
    private Map<String, String> readConfigFromInputStreamNew(InputStream is) {
        Map<String, String> map = new HashMap<>();
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            configStringToMap(map, new BwtConfigPath(), element.getAsJsonObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Flattens nested JSON into path keys. For example, {"appInfo":{"release":{"apiDomain":"x"}}}
     * stores "x" under the path appInfo, release, apiDomain. Null arguments make it do nothing.
     */
    private static void configStringToMap(Map<String, String> saveMap, BwtConfigPath bwtConfigPath, JsonObject jsonObject) {
        if (saveMap != null && bwtConfigPath != null && jsonObject != null) {

            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                JsonElement jsonElement = entry.getValue();
                // JsonNull values match none of the three branches, so their keys are left out of
                // the map.
                if (jsonElement instanceof JsonArray) {
                    configFromJsonArray(saveMap, BwtConfigPath.of(bwtConfigPath, key), jsonElement.getAsJsonArray());
                } else if (jsonElement instanceof JsonObject) {
                    configStringToMap(saveMap, BwtConfigPath.of(bwtConfigPath, key), jsonElement.getAsJsonObject());
                } else if (jsonElement instanceof JsonPrimitive) {
                    saveMap.put(BwtConfigPath.of(bwtConfigPath, key).toString(), jsonElement.getAsJsonPrimitive().getAsString());
                }
            }
        }
    }

    /**
     * Array elements use their index as the path segment. For example, under key list, [1,[2]]
     * stores "1" at list, 0 and "2" at list, 1, 0.
     */
    private static void configFromJsonArray(Map<String, String> map, BwtConfigPath bwtConfigPath, JsonArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); ++i) {
            JsonElement jsonElement = jsonArray.get(i);
            if (jsonElement instanceof JsonArray) {
                configFromJsonArray(map, BwtConfigPath.of(bwtConfigPath, "" + i), jsonElement.getAsJsonArray());
            } else if (jsonElement instanceof JsonObject) {
                configStringToMap(map, BwtConfigPath.of(bwtConfigPath, "" + i), jsonElement.getAsJsonObject());
            } else if (jsonElement instanceof JsonPrimitive) {
                map.put(BwtConfigPath.of(bwtConfigPath, "" + i).toString(), jsonElement.getAsJsonPrimitive().getAsString());
            }
        }
    }

    /**
     * Depends on the static debug flag at call time, so the result can change after initModules or
     * setDebugStatus runs.
     */
    public static String getReleaseOrDebug() {
        return debug ? "debug" : "release";
    }


    /**
     * Returns null when the asset cannot be opened.
     */
    private Map<String, Object> readConfigFileToStr(Context context, String configFileName) {
        AssetManager assetManager = context.getAssets();
        try {
            return readConfigFromInputStreamToStr(assetManager.open(configFileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    private Map<String, Object> readConfigFromInputStreamToStr(InputStream is) {
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            return readConfigFromInputStream(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Keeps only the top level flat. A number such as 5 is stored as the String "5", a string as
     * its String, a boolean as its JsonPrimitive, and a nested array or object as a Gson element
     * rebuilt by JsonToObject. Any parse failure or non-object root returns null.
     */
    private Map<String, Object> readConfigFromInputStream(String json) {
        try {
            Map<String, Object> map = new HashMap();

            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);


            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                JsonElement jsonElement = entry.getValue();
                if (jsonElement instanceof JsonArray || jsonElement instanceof JsonObject) {
                    map.put(key, JsonToObject(jsonElement));
                } else {

                    // A top-level JsonNull fails every check, so its key is absent from the
                    // result.
                    if (jsonElement instanceof JsonPrimitive) {
                        JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isNumber()) {
                            map.put(key, jsonPrimitive.getAsNumber().toString());
                        } else if (jsonPrimitive.isString()) {
                            map.put(key, jsonPrimitive.getAsString());
                        } else {
                            //boolean
                            map.put(key, jsonElement);
                        }
                    }

                }

            }

            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds one level of an array or object. Arrays are rebuilt element by element, with nested
     * containers recursed into and primitives kept as they are. In objects, number fields become
     * string primitives, nested containers are added without recursion, and JsonNull fields are
     * dropped. For example, {"a":1,"b":{"c":2}} becomes {"a":"1","b":{"c":2}}.
     */
    private JsonElement JsonToObject(JsonElement jsonElement) {
        JsonElement jsonElementNew = JsonNull.INSTANCE;
        try {

            if (jsonElement instanceof JsonArray) {
                JsonArray jsonArray = new JsonArray();
                jsonElementNew = jsonArray;
                for (JsonElement element : ((JsonArray) jsonElement)) {

                    if (element instanceof JsonArray || element instanceof JsonObject) {
                        jsonArray.add(JsonToObject(element));
                    } else {
                        jsonArray.add(element);
                    }

                }
            } else if (jsonElement instanceof JsonObject) {
                JsonObject jsonObjectNew = new JsonObject();
                jsonElementNew = jsonObjectNew;
                for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                    String key = entry.getKey();
                    JsonElement elementInner = entry.getValue();

                    if (elementInner instanceof JsonArray || elementInner instanceof JsonObject) {
                        // No recursion here, so numbers inside nested containers of an object keep
                        // their numeric type.
                        jsonObjectNew.add(key, elementInner);
                    } else {

                        if (elementInner instanceof JsonPrimitive) {
                            JsonPrimitive jsonPrimitive = elementInner.getAsJsonPrimitive();
                            if (jsonPrimitive.isNumber()) {
                                jsonObjectNew.add(key, new JsonPrimitive(jsonPrimitive.getAsNumber().toString()));
                            } else {
                                jsonObjectNew.add(key, elementInner);
                            }
                        }
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception stops the rebuild, the result is the container filled so far, or
        // JsonNull when the input was neither an array nor an object.
        return jsonElementNew;
    }

    public boolean isAgreeProtocol() {
        return isAgreeProtocol;
    }

    public void setAgreeProtocol(boolean agreeProtocol) {
        isAgreeProtocol = agreeProtocol;
    }
}
