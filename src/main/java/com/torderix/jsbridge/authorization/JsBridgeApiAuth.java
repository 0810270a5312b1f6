package com.torderix.jsbridge.authorization;

import com.torderix.jsbridge.authorization.data.JsBridgeApiData;

/**
 * JsBridge api 调用授权校验接口，返回 false 表示不允许调用
 */
public interface JsBridgeApiAuth {
    boolean authorization (JsBridgeApiData jsBridgeApiData);
}
