/*
 * Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), whose Maven Central artifacts
 * (io.github.scwang90) are built on the pre-AndroidX support library and cannot load. Only the 2.x
 * names and members the app calls; the work is handed on to the 1.x stand-in (com.scwang.smartrefresh).
 */
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
