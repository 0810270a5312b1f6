/*
 * Grants the call when the host of its url is in the own-domain and whitelist list; otherwise it
 * defers with NO_HANDLE.
 */
package com.torderix.jsbridge.authorization.check;

import com.torderix.jsbridge.authorization.data.JsBridgeApiData;

/**
 * 自有域名及白名单校验
 */
public class BwtDomainCheck extends AbsApiCheck {
    @Override
    public int apply(JsBridgeApiData jsBridgeApiData) {
        String domain = getDomain(jsBridgeApiData.url);
        int result;
        // The match is an exact string match, so a subdomain of a listed host does not match.
        if (getDomainList().contains(domain)) {
            result = TRUE;
        } else {
            result = NO_HANDLE;
        }
        log(AbsApiCheck.TAG, "本地域名校验", result, jsBridgeApiData);
        return result;
    }
}
