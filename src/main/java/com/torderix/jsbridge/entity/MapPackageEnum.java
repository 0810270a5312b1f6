/*
 * Enumerates three apps, each carrying a package name, a lowercase alias and a display name in
 * public final fields that callers read directly.
 */
package com.torderix.jsbridge.entity;

public enum MapPackageEnum{
    MAP_BAIDU("com.baidu.BaiduMap","baidu","百度地图"),
    MAP_GAODE("com.autonavi.minimap","gaode","高德地图"),
    MAP_TENGCENT("com.tencent.map","tencent","腾讯地图");

    public final String mPackageName;
    public final String mAlias;
    public final String mAppName;

    MapPackageEnum(String packageName, String alias, String appName) {
        mPackageName = packageName;
        mAlias = alias;
        mAppName = appName;
    }
}
