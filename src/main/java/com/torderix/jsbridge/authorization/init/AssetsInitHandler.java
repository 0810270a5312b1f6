/*
 * Reads an authorization configuration bundled in the app's assets as a JSON array of
 * AuthConfigBean entries. It logs and returns null when the asset cannot be opened or parsed.
 */
package com.torderix.jsbridge.authorization.init;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.torderix.jsbridge.authorization.data.AuthConfigBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssetsInitHandler implements InitHandler {
    private static final String TAG = "AssetsInitHandler";
    public Map<String, AuthConfigBean> apiAuthMap = null;
    private static final String FILE_NAME = "domain_jsapi_auth_config.json";

    /**
     * Opens FILE_NAME from the assets. A failure to open is caught here and gives null, while
     * parse failures are caught one level down with the same result.
     */
    private List<AuthConfigBean> readConfigFile(Context context) {
        AssetManager manager = context.getAssets();//获取assets资源管理器
        try {
            return readConfigFromInputStream(manager.open(FILE_NAME));
        } catch (Exception e) {
            Log.e(TAG, "readConfigFile: ", e);
        }
        return null;
    }

    /**
     * Reads the bytes reported by available() in one call, decodes them and lets Gson build the
     * list. The TypeToken keeps the element type, which a plain class literal would lose to
     * erasure.
     */
    private List<AuthConfigBean> readConfigFromInputStream(InputStream in) {
        try {
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            String result = new String(buffer);

            Type listType = new TypeToken<ArrayList<AuthConfigBean>>() {
            }.getType();
            return new Gson().fromJson(result, listType);
        } catch (Exception e) {
            Log.e(TAG, "readConfigFromInputStream: ", e);
        }
        return null;
    }

    @Override
    public boolean init() {
        return false;
    }
}
