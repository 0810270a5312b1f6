/*
 * Two route schemes; the router extensions append an encoded url query to each.
 */
package com.torderix.metro.extensions

/**
 * 打开 webview 的路由地址
 */
object RouterCommonScheme {
	val HYBIRD = "msx://m.transit.example/hybird"
	
	val WEBKIT = "msx://m.transit.example/webview/wk"
}
