/*
 * Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), whose Maven Central artifacts
 * (io.github.scwang90) are built on the pre-AndroidX support library and cannot load. Only the 2.x
 * names and members the app calls; the work is handed on to the 1.x stand-in (com.scwang.smartrefresh).
 */
package com.scwang.smart.refresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshPart;

/** What a 2.x header and footer have in common: the 1.x part's members over the 2.x types. */
public interface RefreshComponent extends RefreshPart<RefreshKernel, RefreshLayout, SpinnerStyle> {

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
