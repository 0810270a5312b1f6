/*
 * Wraps the upgrade details under "upgrade_info"; the wrapper holds null when the server sends
 * none.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * 版本检查结果
 */
public class VersionUpdateEntity {

    @SerializedName("upgrade_info")
    private UpgradeInfo upgradeInfo;

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }
}
