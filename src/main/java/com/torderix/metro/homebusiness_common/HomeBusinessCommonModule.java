/*
 * Holds static home-module settings: a city-home string, a guide-popup flag, and the tab-style
 * names with the chosen default. Its init delegates to the common manager's init and then records
 * the current city id in the trace parameters. addHttpStrategy builds a network setup named
 * BUSINESS_HTTP_STRATEGY. It copies the credentials and device fields from the "Gateway" HTTP
 * config and pairs them with the business API domain taken from the module configuration.
 */
package com.torderix.metro.homebusiness_common;

import android.content.Context;

import com.torderix.business.BwtBusinessModule;
import com.torderix.business.net.BusinessGatewayHeaderStrategy;
import com.torderix.metro.base.trace.TraceParamConfig;
import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.HttpStrategyContext;
import com.torderix.metro.network.strategy.impl.DefaultInstanceStrategy;
import com.torderix.metro.network.strategy.impl.GatewaySignatureStrategy;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.util.Map;

public class HomeBusinessCommonModule {
    /**
     * Empty until setCityHome is called.
     */
    private static String CITY_HOME = "";
    public static final String BUSINESS_HTTP_STRATEGY = "business_http_strategy";
    /**
     * 弹窗是否显示
     */
    public static boolean IS_SHOW_GUIDE = false;

    public static final String PIC_TEXT = "PIC_TEXT";
    public static final String PIC_TEXT_2 = "PIC_TEXT_2";
    public static final String ONLY_TEXT = "ONLY_TEXT";
    public static final String NAN_JING = "NAN_JING";

    public static boolean isMSX = true;

    //首页tab 选中状态样式
    public static String SHOW_TAB_LAYOUT_STYLE = PIC_TEXT_2;

    public void init(Context context) {
        HomeBusinessCommonManager.getInstance().init(context);
        // The city id is read once at init and stored as a string; a later city change does not
        // update this trace value.
        TraceParamConfig.put("cityId", CityManager.getCurrCityId() + "");
    }

    public static void setCityHome(String s) {
        CITY_HOME = s;
    }

    public static String getCityHome() {
        return CITY_HOME;
    }

    public static boolean isShowGuide() {
        return IS_SHOW_GUIDE;
    }

    /**
     * Passes lat and lon through to the business module in the same order.
     */
    public static void setLatLon(String lat, String lon) {
        BwtBusinessModule.setsLon(lat, lon);
    }

    public static void setShowGuide(boolean isShowGuide) {
        IS_SHOW_GUIDE = isShowGuide;
    }

    private void addHttpStrategy() {
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();

        BusinessGatewayHeaderStrategy headerStrategy = new BusinessGatewayHeaderStrategy();
        GatewaySignatureStrategy signatureStrategy = new GatewaySignatureStrategy();

        // The strategy context and the HTTP config below are registered under the same name, which
        // is how the two are paired.
        HttpStrategyContext gwContext = new HttpStrategyContext(BUSINESS_HTTP_STRATEGY);
        gwContext.setHeaderStrategy(headerStrategy);
        gwContext.setSignatureStrategy(signatureStrategy);
        gwContext.setInstanceStrategy(new DefaultInstanceStrategy());

        // Requires a "Gateway" config to be registered already, since its getters are called on
        // the result directly.
        BwtHttpConfig gatewayConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");
        // The lookup key is built from appInfo, then the release-or-debug segment, then
        // busiApiDomain. Map.get returns null when the key is absent, and that null then becomes
        // the base URL.
        String bussUrl = config.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("busiApiDomain").toString());
        BwtHttpConfig config1 = new BwtHttpConfig();
        config1.setAppId(gatewayConfig.getAppId());
        config1.setAppKey(gatewayConfig.getAppKey());
        config1.setAppSecret(gatewayConfig.getAppSecret());
        // The version is fixed at "0200" instead of being copied from the gateway config; every
        // other field except the base URL and debug flag is copied.
        config1.setVersion("0200");
        config1.setAppVersion(gatewayConfig.getAppVersion());
        config1.setAppVersionCode(gatewayConfig.getAppVersionCode());
        config1.setPublicKey(gatewayConfig.getPublicKey());
        config1.setBaseUrl(bussUrl);
        config1.setDebug(BwtAutoModuleRegister.debug);
        config1.setDeviceId(gatewayConfig.getDeviceId());
        config1.setBundleId(gatewayConfig.getBundleId());
        config1.setLanguage(gatewayConfig.getLanguage());
        config1.setPubParam(gatewayConfig.getPubParam());
        config1.setUserAgent(gatewayConfig.getUserAgent());

        BwtHttpManager.getInstance().addHttpStrategy(gwContext);
        BwtHttpManager.getInstance().addHttpConfig(BUSINESS_HTTP_STRATEGY, config1);
    }
}
