/*
 * Names shared by the network layer: header keys for file MD5 values and for the AES key, and the
 * strategy keys that getService uses to pick a configured Retrofit service.
 */
package com.torderix.metro.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HttpConstants {
    /**
     * 文件md5消息头
     */
    public static final String FILE_KEY = "fileMd5";
    public static final String FILE_NEW_KEY = "file-md5";

    public static final String HEADER_AES_KEY = "headerAesKey";

    /**
     * Source-retention marker with no members, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpStrategy {
    }

    /**
     * GoodsApi uses Business_LX for its relative-path calls and MSXLocal for its absolute-URL
     * calls.
     */
    public static final String STRATEGY_KEY_GATEWAY = "Gateway";
    public static final String STRATEGY_KEY_LOCAL = "MSXLocal";
    public static final String STRATEGY_KEY_LOCAL_0200 = "MSXLocal_0200";
    public static final String STRATEGY_KEY_LOCAL_NO_SERVER_PATH = "MSXLocalNoServerPath";
    public static final String STRATEGY_KEY_GATEWAY_LOCAL = "GatewayLocal";
    public static final String STRATEGY_KEY_NO_HEADER = "NoHeader";
    public static final String STRATEGY_KEY_UPLOAD = "GatewayUpload";
    public static final String STRATEGY_KEY_MOCK = "Mock";
    public static final String STRATEGY_KEY_BUSINESS = "Business";
    public static final String STRATEGY_KEY_LX_BUSINESS = "Business_LX";
}
