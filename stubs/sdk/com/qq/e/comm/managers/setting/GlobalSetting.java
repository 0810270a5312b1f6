/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves. There is no ad
 * service here: every request answers "no ad" (onNoAD) on the main thread.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Boolean> sPrivacyInfo = new HashMap<>();

    /**
     * Which device data the SDK may read (false: not read).
     */
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        sPrivacyInfo.clear();
        if (info != null) {
            sPrivacyInfo.putAll(info);
        }
    }

    public static Map<String, Boolean> getAgreeReadPrivacyInfo() {
        return sPrivacyInfo;
    }
}
