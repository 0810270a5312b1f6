/*
 * Sets up the business module. It initializes ToolBox, registers loading status types with
 * LoadingConfig, and passes a configured weather data source to the weather widget. It also holds
 * static latitude and longitude strings and a goods-detail flag that other code sets and reads.
 */
package com.torderix.business;

import android.content.Context;

import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.startloading.Empty;
import com.torderix.business.widget.startloading.Start;
import com.torderix.business.widget.startloading.StatusStartCommon;
import com.torderix.business.widget.startloading.StatusStartSu;
import com.torderix.loading.LoadingConfig;
import com.torderix.loading.callback.StatusEmpty;
import com.torderix.loading.callback.StatusError;
import com.torderix.loading.callback.StatusNoNet;
import com.torderix.loading.callback.StatusStart;
import com.torderix.loading.callback.StatusSuccess;
import com.torderix.metro.logger.Logger;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.msx.uiwidget.components.weather.BwtWeatherHelper;

public class BwtBusinessModule {

    /** 纬度 */
    private static String sLat = "";
    /** 经度 */
    private static String sLon = "";
    /**
     * 新的商品详情界面
     */
    private static boolean isNewGoodType;


    /**
     * init is an instance method while all other state here is static. It reads the
     * BwtAutoModuleRegister config, so that config must be available when init runs.
     */
    public void init(Context context) {
        Logger.e(BwtBusinessModule.class.getSimpleName(), getClass().getSimpleName(), "init", context.toString());
        // ToolBox is initialized before the loading statuses are registered.
        ToolBox.init(context);
        // Nine statuses are registered in a fixed order: five from the loading library, then four
        // from this module. One of them is StatusStartSu, which BwtBusinessManger uses as its
        // default loading class.
        LoadingConfig.getInstance(context)
                .addStatus(new StatusStart())
                .addStatus(new StatusEmpty())
                .addStatus(new StatusNoNet())
                .addStatus(new StatusError())
                .addStatus(new StatusSuccess())
                .addStatus(new Start())
                .addStatus(new Empty())
                .addStatus(new StatusStartSu())
                .addStatus(new StatusStartCommon());
        // The weather widget's source (gaode, baidu or torderix = the app's own endpoint) comes
        // from bwtconfig.json appInfo/weatherDataSource; unset keeps the widget's default.
        String weatherSource = BwtAutoModuleRegister.getInstance().getConfig()
                .get(new BwtConfigPath().appPath("appInfo").appPath("weatherDataSource").toString());
        // An empty string is treated the same as an absent key.
        if (weatherSource != null && !weatherSource.isEmpty()) {
            BwtWeatherHelper.setWeatherDataSource(weatherSource);
        }
    }

    /**
     * Returns only the longitude; the latitude comes from getsLat. Both are empty strings until
     * set.
     */
    public static String getsLon() {
        return sLon;
    }

    /**
     * Takes latitude first, then longitude, and sets both. For example, setsLon("39.9", "116.4")
     * makes getsLat return "39.9" and getsLon return "116.4".
     */
    public static void setsLon(String lat,String lon) {
        sLon = lon;
        sLat = lat;
    }

    public static String getsLat() {
        return sLat;
    }

    public static boolean isNewGoodType() {
        return isNewGoodType;
    }

    /**
     * A static flag that stays false until set.
     */
    public static void setNewGoodType(boolean isNewGoodType) {
        BwtBusinessModule.isNewGoodType = isNewGoodType;
    }
}
