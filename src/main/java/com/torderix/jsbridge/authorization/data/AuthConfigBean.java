/*
 * Holds one authorization configuration as Gson reads it from JSON and as it is cached back as
 * JSON. It carries per-key policy maps, a publish time string and an update flag.
 */
package com.torderix.jsbridge.authorization.data;

import java.io.Serializable;
import java.util.Map;

public class AuthConfigBean implements Serializable {
    private Map<String,AuthConfigItem> api_policy;
    private String last_publish_time;
    private Map<String,AuthConfigItem> map;
    /**
     * NetWorkInitHandler compares this with 0. Any other value makes it cache this bean and
     * install its policy map.
     */
    private int need_update;

    public int getNeed_update() {
        return need_update;
    }

    public void setNeed_update(int need_update) {
        this.need_update = need_update;
    }

    public Map<String, AuthConfigItem> getApi_policy() {
        return api_policy;
    }

    public void setApi_policy(Map<String, AuthConfigItem> api_policy) {
        this.api_policy = api_policy;
    }

    public String getLast_publish_time() {
        return last_publish_time;
    }

    public void setLast_publish_time(String last_publish_time) {
        this.last_publish_time = last_publish_time;
    }

    public Map<String, AuthConfigItem> getMap() {
        return api_policy;
    }

    public void setMap(Map<String, AuthConfigItem> map) {
        this.map = map;
    }
}
