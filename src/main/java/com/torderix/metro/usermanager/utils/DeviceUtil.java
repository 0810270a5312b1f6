/*
 * Gathers device and app details for requests. transformSystemVersionToName turns an Android API
 * level into a readable release name. getDeviceInfo combines stored device and push tokens, the
 * package name, phone identifiers, network type, location and app version into one DeviceEntity.
 * Both methods are static and keep no state.
 */
package com.torderix.metro.usermanager.utils;

import android.content.Context;
import android.os.Build;

import com.torderix.metro.basebiz.DataHelper;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.entity.DeviceEntity;
import com.torderix.metro.usermanager.entity.DeviceInfoEntity;

public class DeviceUtil {

    /**
     * 根据INT码转换Android版本名称
     */
    public static String transformSystemVersionToName(int systemVersion) {
        // Each case compares against a Build.VERSION_CODES constant, so for example 28 maps to "P
        // 9.0".
        switch (systemVersion) {
            case Build.VERSION_CODES.JELLY_BEAN:
                return "Jelly Bean 4.1";
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                return "Jelly Bean 4.2";
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                return "Jelly Bean 4.3";
            case Build.VERSION_CODES.KITKAT:
                return "KitKat 4.4";
            case Build.VERSION_CODES.KITKAT_WATCH:
                return "KitKat Wear 4.4W";
            case Build.VERSION_CODES.LOLLIPOP:
                return "Lollipop 5.0";
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "Lollipop 5.1";
            case Build.VERSION_CODES.M:
                return "Marshmallow 6.0";
            case Build.VERSION_CODES.N:
                return "Nougat 7.0";
            case Build.VERSION_CODES.N_MR1:
                return "Nougat 7.1.1";
            case Build.VERSION_CODES.O:
                return "Oreo 8.0";
            case Build.VERSION_CODES.O_MR1:
                return "Oreo 8.1";
            case Build.VERSION_CODES.P:
                return "P 9.0";
            case Build.VERSION_CODES.Q:
                return "Q 10.0";
            default:
                // Levels below Jelly Bean or above Q also land here, so 30 gives "New Version:30".
                return "New Version:" + systemVersion;
        }
    }

    public static DeviceEntity getDeviceInfo(Context context) {
        // Both tokens are read from the shared preference store, so values saved there earlier are
        // sent as they stand.
        String deviceToken = SharePreference.getInstance().getDeviceToken();
        String pushToken = SharePreference.getInstance().getPushToken();
        String pkgName = context.getPackageName();
        // Index 0 is read as longitude and index 1 as latitude, so the array needs at least two
        // elements.
        String[] locations = DataHelper.getLocation(context);
        DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
        deviceInfoEntity.setImei(Util.getIMEI(context));
        deviceInfoEntity.setImsi(Util.getIMSI(context));
        deviceInfoEntity.setMacAddress(Util.getMac(context));
        // The net type is "1" on Wi-Fi and "2" whenever isWifi returns false.
        deviceInfoEntity.setNetType(NetUtil.isWifi(context) ? "1" : "2");
        deviceInfoEntity.setLongitude(locations[0]);
        deviceInfoEntity.setLatitude(locations[1]);
        deviceInfoEntity.setAppName(context.getResources().getString(R.string.app_name));
        deviceInfoEntity.setVersion(CommonUtil.getVersion(context));
        // Concatenating with "" turns the int code into text, so 42 becomes "42".
        deviceInfoEntity.setVersionCode(CommonUtil.getVersionCode(context) + "");

        return new DeviceEntity(deviceToken, pushToken, pkgName, deviceInfoEntity);
    }
}
