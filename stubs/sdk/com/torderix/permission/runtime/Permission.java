/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Permission names as the user knows them (one per group). */
public final class Permission {

    private Permission() {
    }

    public static List<String> transformText(Context context, String... permissions) {
        List<String> textList = new ArrayList<>();
        for (String permission : permissions) {
            String text = groupName(permission);
            if (!textList.contains(text)) {
                textList.add(text);
            }
        }
        return textList;
    }

    private static String groupName(String permission) {
        switch (permission) {
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                return "日历";
            case "android.permission.CAMERA":
                return "相机";
            case "android.permission.READ_CONTACTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
                return "通讯录";
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return "位置信息";
            case "android.permission.RECORD_AUDIO":
                return "麦克风";
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.READ_PHONE_NUMBERS":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
            case "android.permission.ADD_VOICEMAIL":
            case "android.permission.USE_SIP":
            case "android.permission.ANSWER_PHONE_CALLS":
                return "电话";
            case "android.permission.BODY_SENSORS":
            case "android.permission.ACTIVITY_RECOGNITION":
                return "身体传感器";
            case "android.permission.SEND_SMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
            case "android.permission.RECEIVE_MMS":
                return "短信";
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "存储";
            default:
                return permission;
        }
    }
}
