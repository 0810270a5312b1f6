/*
 * Grants every call, whatever its url or api, when the config entry JSBridgeDebug under appInfo
 * holds "true"; any other value, or no entry, defers.
 */
package com.torderix.jsbridge.authorization.check;

import com.torderix.jsbridge.authorization.data.JsBridgeApiData;
import com.torderix.modulemanager.BwtConfigPath;

/**
 * debug检验
 * bwtConfig.json
 * 中 （ JSBridgeDebug = true）时直接通过;
 */
public class DebugCheck extends AbsApiCheck {
    @Override
    public int apply(JsBridgeApiData jsBridgeApiData) {
        String jsBridgeDebug = getBwtConfigMap().get(new BwtConfigPath().appPath("appInfo").appPath("JSBridgeDebug").toString());
        int result;
        // The comparison is exact and case-sensitive, so "TRUE" or "True" does not enable it, and
        // a null entry simply fails equals.
        if ("true".equals(jsBridgeDebug)) {
            //debug 配置下直接通过
            result = TRUE;
        } else {
            result = NO_HANDLE;
        }
        log(AbsApiCheck.TAG, "apply: 本地配置校验 JSBridgeDebug :", result, jsBridgeApiData);
        return result;
    }


}
