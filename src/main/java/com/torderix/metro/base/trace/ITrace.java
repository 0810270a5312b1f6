package com.torderix.metro.base.trace;

import android.content.Context;

import java.util.Map;

/**
 * 埋点回调
 */
public interface ITrace {

    /**
     * 页面加载
     *
     * @param context
     */
    void onPageResume(Context context);

    /**
     * 页面结束
     *
     * @param context
     */
    void onPagePause(Context context);

    /**
     * 页面开始
     *
     * @param pageName
     * @param params
     */
    void onPageStartEvent(String pageName, Map<String, String> params);


    /**
     * 页面结束
     *
     * @param pageName
     * @param params
     */
    void onPageStopEvent(String pageName, Map<String, String> params);


    /**
     * 曝光事件
     *
     * @param eventName
     * @param params
     */
    void onExposeEvent(String eventName, Map<String, String> params);

    /**
     * 操作事件
     *
     * @param eventName
     * @param params
     */
    void onActionEvent(String eventName, Map<String, String> params);


    /**
     * 应用事件
     * @param eventName
     * @param params
     */
    void onAppEvent(String eventName, Map<String, String> params);

}
