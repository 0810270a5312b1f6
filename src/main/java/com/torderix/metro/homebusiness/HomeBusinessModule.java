/*
 * Reads the configured city id and name from the module registry config and hands them to the
 * HomeBusinessManager singleton. It then calls its init so the tab config is loaded before any
 * getTabs call.
 */
package com.torderix.metro.homebusiness;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.trace.TraceParamConfig;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.util.Map;

public class HomeBusinessModule {

    public void init(Context context){
        Map<String, String> config = BwtAutoModuleRegister.getInstance()
                .getConfig();
        String cityId = config.get(new BwtConfigPath().appPath("appInfo")
                .appPath("cityId")
                .toString());
        String cityName = config.get(new BwtConfigPath().appPath("appInfo")
                .appPath("cityName")
                .toString());
        // An empty id falls back to CityManager's current city, while a non-numeric id is ignored,
        // leaving the manager's previous id (0 if never set).
        if(!TextUtils.isEmpty(cityId)){
            try {
                int cityIdInt = Integer.parseInt(cityId);
                HomeBusinessManager.getInstance().setCityId(cityIdInt);
            }catch (Exception e){
            }
        }else{
            HomeBusinessManager.getInstance().setCityId(CityManager.getCurrCityId());
        }
        HomeBusinessManager.getInstance().setCityName(cityName);
        HomeBusinessManager.getInstance().init(context);
        // The trace parameter uses CityManager's current city, which can differ from the
        // configured id set above.
        TraceParamConfig.put("cityId", ""+CityManager.getCurrCityId());
    }
}
