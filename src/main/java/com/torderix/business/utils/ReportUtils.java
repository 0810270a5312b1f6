/*
 * Reports home-page ad exposures and clicks to two sinks, TraceManager and TorderixAdManager,
 * using event code 1 for exposure and 2 for click. Each gated method checks its flag and then
 * calls both sink-specific methods. Those methods can also be called directly, which skips the
 * check.
 */
package com.torderix.business.utils;

import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.bwtadui.TorderixAdManager;

import java.util.HashMap;
import java.util.Map;

public class ReportUtils {

    /**
     * Nothing is reported unless mInitView is true. Each event then goes to both TraceManager and
     * TorderixAdManager.
     */
    public static void reportHomeExposure(boolean mInitView, String moduleId, String identify, int advertisementId) {
        if (!mInitView) {
            return;
        }
        reportHomeExposureForUmeng(moduleId, identify, advertisementId);
        reportHomeExposureForOld(moduleId, identify, advertisementId);
    }

    /**
     * Uses the same flag gate as reportHomeExposure but sends click events.
     */
    public static void reportHomeClick(boolean mInitView, String moduleId, String identify, int advertisementId) {
        if (!mInitView) {
            return;
        }
        reportHomeClickForUmeng(moduleId, identify, advertisementId);
        reportHomeClickForOld(moduleId, identify, advertisementId);
    }

    public static void reportHomeExposureForUmeng(String moduleId, String identify, int advertisementId) {
        // The map's advertisementId key carries identify, and adMaterielId carries the int
        // advertisementId. The event name is moduleId with _1 appended, such as home_1 for
        // moduleId home.
        Map<String, Object> map = new HashMap<>();
        map.put("advertisementId", identify);//广告的唯一标识
        map.put("eventType", "1");//事件(1曝光2点击)
        map.put("adMaterielId", advertisementId);//广告素材ID
        TraceManager.getInstance().onEvent(moduleId + "_1", map);
    }

    public static void reportHomeExposureForOld(String moduleId, String identify, int advertisementId) {
        // 1: 曝光
        TorderixAdManager.getInstance().addLogs(1, identify, moduleId, advertisementId);
    }

    public static void reportHomeClickForUmeng(String moduleId, String identify, int advertisementId) {
        // Mirrors the exposure map, with eventType 2 and the event name suffix _2.
        Map<String, Object> map = new HashMap<>();
        map.put("advertisementId", identify);//广告的唯一标识
        map.put("eventType", "2");//事件(1曝光2点击)
        map.put("adMaterielId", advertisementId);//广告素材ID
        TraceManager.getInstance().onEvent(moduleId + "_2", map);
    }

    public static void reportHomeClickForOld(String moduleId, String identify, int advertisementId) {
        // 2: 点击
        TorderixAdManager.getInstance().addLogs(2, identify, moduleId, advertisementId);
    }
}
