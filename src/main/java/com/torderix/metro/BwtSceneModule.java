/*
 * Sets up BwtSceneManager and gives it two addresses from the module config map. The first is the
 * scene API domain for the current release-or-debug branch. The second is an H5 base URL made from
 * that branch's API domain plus the shared H5 module path.
 */
package com.torderix.metro;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.util.Map;

public class BwtSceneModule {

    private Context mContext;

    public void init(Context context) {
        this.mContext = context;
        BwtSceneManager.getInstance().init(mContext);
        Map<String, String> configMap = BwtAutoModuleRegister.getInstance().getConfig();
        // Keys are paths under appInfo. The two domain keys include the release-or-debug segment;
        // the H5 path key does not.
        String sceneReleaseDomain = configMap.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("sceneApiDomain").toString());
        String apiDomain = configMap.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("apiDomain").toString());
        String apiH5ServerModulePath = configMap.get(new BwtConfigPath().appPath("appInfo").appPath("apiH5ServerModulePath").toString());
        String h5BaseUrl = apiDomain + apiH5ServerModulePath;
        BwtSceneManager.getInstance().setReleaseDomain(sceneReleaseDomain);
        if (!TextUtils.isEmpty(h5BaseUrl)) {
            // Every "api_v3/" segment is removed. For example, "host/api_v3/" plus "web/" becomes
            // "host/web/".
            h5BaseUrl = h5BaseUrl.replace("api_v3/", "");
        }
        BwtSceneManager.getInstance().setH5BaseUrl(h5BaseUrl);
    }
}
