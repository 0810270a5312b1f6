/*
 * Forwards tracking calls to Umeng's MobclickAgent. Page resume/pause and page start/end map to
 * the matching agent calls and drop their params. Expose, action and app events all go through
 * mobEvent, using the context passed in at construction.
 */
package com.torderix.metro.base.trace;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * umeng 事件实现类
 */
public class UmengTraceImpl implements ITrace {

    private static final String TAG = "UmengTraceImpl";

    private final Context mContext;


    public UmengTraceImpl(Context context) {
        mContext = context;
    }

    @Override
    public void onPageResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPagePause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageStartEvent(String pageName, Map<String, String> params) {
            MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageStopEvent(String pageName, Map<String, String> params) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onExposeEvent(String eventName, Map<String, String> params) {
        mobEvent(eventName, params);
    }

    @Override
    public void onActionEvent(String eventName, Map<String, String> params) {
        mobEvent(eventName, params);
    }

    @Override
    public void onAppEvent(String eventName, Map<String, String> params) {
        mobEvent(eventName, params);
    }



    /**
     * With a null context the event is logged and dropped. A null map uses the name-only overload.
     * Events coming from TraceManager always carry a non-null merged map, so they take the map
     * overload.
     */
    public void mobEvent(String eventName, Map<String, String> params) {
        if (mContext == null) {
            Log.e(TAG, "mobEvent: ", new NullPointerException("mContext is null"));
            return;
        }
        if (params == null) {
            MobclickAgent.onEvent(mContext, eventName);
        } else {
            MobclickAgent.onEvent(mContext, eventName, params);
        }
    }
}
