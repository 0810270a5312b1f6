/*
 * Final check, deciding from the per-domain config map; it returns only TRUE or FALSE, never
 * NO_HANDLE. It looks up the request host, then the module by moduleName, then the handler by
 * handlerName, and returns FALSE as soon as a needed entry is missing.
 */
package com.torderix.jsbridge.authorization.check;

import com.torderix.jsbridge.authorization.data.AuthConfigItem;
import com.torderix.jsbridge.authorization.data.JsBridgeApiData;

/**
 * 域名及模块 api 权限校验：
 * 域名 isAuthAllModule 为 true 时全部通过；
 * 否则模块 isAuthAllApi 为 true 时该模块下所有api通过；
 * 否则只有 apiList 中配置的 api 通过，其余拒绝。
 */
public class DomainAuthCheck extends AbsApiCheck {
    @Override
    public int apply(JsBridgeApiData jsBridgeApiData) {
        String domain = getDomain(jsBridgeApiData.url);
        int result;
        // Reads the map without a null check and relies on AuthConfigCheck having rejected a null
        // map earlier in the chain.
        AuthConfigItem authConfigBean = getApiAuthMap().get(domain);
        if (authConfigBean == null) {
            result = FALSE;
            log(AbsApiCheck.TAG, "apply: authConfigBean == null", result, jsBridgeApiData);
            return result;
        }
        if (authConfigBean.isAuthAllModule()) {
            //域名全部通过
            result = TRUE;
            log(AbsApiCheck.TAG, "apply: 该域名全部访问", result, jsBridgeApiData);
            return result;
        }
        // A domain that does not grant all modules needs a module map; without one, every api on
        // that domain is denied.
        if (authConfigBean.getAuthModuleMap() == null) {
            result = FALSE;
            log(AbsApiCheck.TAG, "apply: authConfigBean.getAuthModuleMap() == null ", result, jsBridgeApiData);
            return result;
        }
        //获取module
        AuthConfigItem.AuthModuleListBean authModuleListDTO = authConfigBean.getAuthModuleMap().get(jsBridgeApiData.moduleName);
        if (authModuleListDTO == null) {
            result = FALSE;
            log(AbsApiCheck.TAG, "apply: authModuleListDTO == null", result, jsBridgeApiData);
            return result;
        }
        if (authModuleListDTO.isAuthAllApi()) {
            result = TRUE;
            log(AbsApiCheck.TAG, "apply: authModuleListDTO.isAuthAllApi()", result, jsBridgeApiData);
            return result;
        }
        // A non-empty apiList is required even though the decision below uses apiMap, so a handler
        // present in apiMap is still denied while apiList is empty.
        if ((authModuleListDTO.getApiList() == null || authModuleListDTO.getApiList().size() == 0)) {
            result = FALSE;
            log(AbsApiCheck.TAG, "authModuleListDTO.getApiList() == null || authModuleListDTO.getApiList().size() == 0", result, jsBridgeApiData);
            return result;
        }

        if (authModuleListDTO.getApiMap() == null || authModuleListDTO.getApiMap().size() == 0) {
            result = FALSE;
            log(AbsApiCheck.TAG, "authModuleListDTO.getApiMap() == null || authModuleListDTO.getApiMap().size() == 0", result, jsBridgeApiData);
            return result;
        }
        // Example: moduleName "user" and handlerName "getToken", on a domain whose user module
        // does not grant all apis, pass only if "getToken" is a key in that module's apiMap.
        AuthConfigItem.AuthModuleListBean.ApiListBean apiListBean = authModuleListDTO.getApiMap().get(jsBridgeApiData.handlerName);
        result = apiListBean != null ? TRUE : FALSE;
        log(AbsApiCheck.TAG, "最后一步 api权限校验：", result, jsBridgeApiData);
        return result;
    }
}
