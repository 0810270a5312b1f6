package com.torderix.metro.homepage.common.util.permission;

import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

/**
 * Asks the home presenter to request a menu's permissions before opening it. key is "permission"
 * (the item's remark holds "permissions;message") or "scan" (camera, then the scan page).
 */
public class PermissionEventV3 {
    public final String key;
    public final ModuleItemV3 content;

    public PermissionEventV3(String key, ModuleItemV3 content) {
        this.key = key;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public ModuleItemV3 getContent() {
        return content;
    }
}
