/*
 * Reports which of a fixed set of map apps are installed by looking up each package with the
 * PackageManager. The aliases come back in the order the static block adds them. On Android 11 and
 * later, lookups only see packages that are visible to this app.
 */
package com.torderix.jsbridge.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torderix.jsbridge.entity.MapPackageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 包是否安装
 */
public class PackageInstallUtil {

    /**
     * The order of entries here sets the order of the returned aliases.
     */
    private static List<MapPackageEnum> mapPackageEnumList = new ArrayList<>();

    static {
        mapPackageEnumList.add(MapPackageEnum.MAP_GAODE);
        mapPackageEnumList.add(MapPackageEnum.MAP_BAIDU);
        mapPackageEnumList.add(MapPackageEnum.MAP_TENGCENT);
    }

    /**
     * 获取已安装地图列表
     * @param context
     * @return
     */
    public static List<String> getMapInstallList(Context context) {
        List<String> installList = new ArrayList<>();
        // A null context yields an empty list rather than null.
        if (context == null)
            return installList;
        for (MapPackageEnum mapPackageEnum : mapPackageEnumList) {
            if (isPackageInstalled(context, mapPackageEnum.mPackageName)) {
                installList.add(mapPackageEnum.mAlias);
            }
        }
        return installList;
    }

    /**
     * 校验包是否安装
     * @param context 上下文
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            boolean packageState = false;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed;
                // that and any other Throwable both produce false.
                PackageInfo help = context.getPackageManager().getPackageInfo(packageName, 0);
                if (help != null) {
                    packageState = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                packageState = false;
                e.printStackTrace();
            }
            return packageState;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
