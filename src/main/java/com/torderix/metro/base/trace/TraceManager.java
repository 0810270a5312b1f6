/*
 * Fans each tracking call out to every registered ITrace in list order, after merging the shared
 * public parameters from TraceParamConfig into the event's map. init must run before any events
 * are sent: it stores the application context and registers the Umeng sink. Without init,
 * TRACE_LIST holds only what addTrace added, and getParam skips refreshing time, user and
 * location. The deprecated instance methods, reached through getInstance, call MobclickAgent
 * directly and bypass both the list and the public parameters.
 */
package com.torderix.metro.base.trace;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点管理类
 */
public class TraceManager {

    /**
     * Registered sinks, shared by every static dispatch method. Entries are never removed, and
     * each call to init appends another UmengTraceImpl, so a second init would send every event to
     * Umeng twice.
     */
    private static final List<ITrace> TRACE_LIST = new ArrayList<>();

    private static final String TAG = "TraceManager";

    private static Context sContext;

    private TraceManager() {

    }

    public static void init(Context context) {
        // Storing the application context means the static field holds no Activity.
        sContext = context.getApplicationContext();
        TRACE_LIST.add(new UmengTraceImpl(sContext));
    }

    @Deprecated
    public static TraceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final TraceManager INSTANCE = new TraceManager();
    }

    /**
     * Null is ignored. Duplicates are not filtered, so adding the same sink twice makes it receive
     * each event twice.
     */
    public static void addTrace(ITrace trace) {
        if (trace == null) {
            return;
        }
        TRACE_LIST.add(trace);
    }

    public static void onPageResume(Context context) {
        for (ITrace trace : TRACE_LIST) {
            trace.onPageResume(context);
        }
    }

    public static void onPagePause(Context context) {
        for (ITrace trace : TRACE_LIST) {
            trace.onPagePause(context);
        }
    }

    /**
     * The single-argument overloads pass null, so the event carries only the public parameters.
     */
    public static void onPageStartEvent(String pageName) {
        onPageStartEvent(pageName, null);
    }

    public static void onPageStartEvent(String pageName, Map<String, String> params) {
        // One merged map is built per call, and the same instance goes to every sink.
        Map<String, String> param = getParam(params);
        for (ITrace trace : TRACE_LIST) {
            trace.onPageStartEvent(pageName, param);
        }

    }

    public static void onPageStopEvent(String pageName) {
        onPageStopEvent(pageName, null);
    }

    public static void onPageStopEvent(String pageName, Map<String, String> params) {
        Map<String, String> param = getParam(params);
        for (ITrace trace : TRACE_LIST) {
            trace.onPageStopEvent(pageName, param);
        }
    }

    public static void onExposeEvent(String eventName) {
        onExposeEvent(eventName, null);
    }

    public static void onExposeEvent(String eventName, Map<String, String> params) {
        Map<String, String> param = getParam(params);
        for (ITrace trace : TRACE_LIST) {
            trace.onExposeEvent(eventName, param);
        }
    }

    public static void onActionEvent(String eventName) {
        onActionEvent(eventName, null);
    }

    public static void onActionEvent(String eventName, Map<String, String> params) {
        Map<String, String> param = getParam(params);
        for (ITrace trace : TRACE_LIST) {
            trace.onActionEvent(eventName, param);
        }
    }

    public static void onAppEvent(String eventName) {
        onAppEvent(eventName, null);
    }

    public static void onAppEvent(String eventName, Map<String, String> params) {
        Map<String, String> param = getParam(params);
        for (ITrace trace : TRACE_LIST) {
            trace.onAppEvent(eventName, param);
        }
    }


    /**
     * 获取埋点参数
     *
     * @param params
     * @return
     */
    public static Map<String, String> getParam(Map<String, String> params) {
        // Refreshes CT, UID and LAT/LON in the shared public map, then copies it into a new
        // HashMap so that sinks work on a copy. Caller entries are put last and win on key
        // clashes: public {PLAT=1, CT=5} plus caller {PLAT=2} gives {PLAT=2, CT=5}.
        if (sContext != null) {
            TraceParamConfig.updateParam(sContext);
        }
        Map<String, String> paramMap = new HashMap<>(TraceParamConfig.get());
        if (params != null) {
            try {
                // If iterating the caller's map throws, the error is logged and the map is
                // returned with whatever entries were already copied.
                paramMap.putAll(params);
            } catch (Exception e) {
                Log.e(TAG, "getParam: ", e);
            }
        }
        return paramMap;
    }


    @Deprecated
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Deprecated
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Deprecated
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Deprecated
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Deprecated
    public void onEvent(String eventName) {
        // Uses the context stored by init; before init, sContext is null.
        MobclickAgent.onEvent(sContext, eventName);
    }

    @Deprecated
    public void onEvent(String eventName, Map label) {
        MobclickAgent.onEvent(sContext, eventName, label);
    }

    @Deprecated
    public void onEvent(String eventName, String label) {
        MobclickAgent.onEvent(sContext, eventName, label);
    }


}
