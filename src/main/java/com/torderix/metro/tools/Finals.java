package com.torderix.metro.tools;

/**
 * @ClassName Finals
 * @Description Finals
 */
public interface Finals {

    /**
     * 默认 kv name
     */
    String KV_NAME = "torderix_base";

    /**
     * user kv name
     */
    String KV_USER_NAME = "torderix_user_info";

}
