/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves (the
 * 2.x artifacts on Maven Central are built against the old support library). Pull-to-refresh and
 * load-more with the 1.x API the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends RefreshPart<RefreshKernel, RefreshLayout, SpinnerStyle>, OnStateChangedListener {
}
