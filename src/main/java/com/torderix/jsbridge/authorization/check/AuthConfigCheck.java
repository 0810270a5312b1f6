/*
 * Rejects the call when ApiAuthManager has no config map yet; otherwise it returns NO_HANDLE,
 * which lets DomainAuthCheck use the map.
 */
package com.torderix.jsbridge.authorization.check;

import com.torderix.jsbridge.authorization.data.JsBridgeApiData;

/**
 * 本地是否有jsbridge 安全网站以及API配置表格
 */
public class AuthConfigCheck extends AbsApiCheck {
    @Override
    public int apply(JsBridgeApiData jsBridgeApiData) {
        int result;
        if (getApiAuthMap() == null) {
            result = FALSE;
        } else {
            result = NO_HANDLE;
        }
        log(AbsApiCheck.TAG, "AuthConfigCheck 校验", result, jsBridgeApiData);
        return result;
    }
}
