/*
 * Drops clicks that come within interval milliseconds of the last accepted one and passes the rest
 * to onSafeClick.
 */
package com.torderix.metro.extensions

import android.view.View
import kotlin.math.abs

/**
 * View 点击时间间隔
 */

abstract class SafeOnClickListener(private val interval: Long) : SafeClickBase() {
	
	private var lastOnClickTime = 0L
	
	override fun onClick(v: View) {
		// With abs, a clock that moves back still lets clicks through; e.g. with interval 500 and
		// a click accepted at 1000, a click at 1300 is dropped.
		if (abs(System.currentTimeMillis() - lastOnClickTime) >= interval) {
			onSafeClick(v)
			// Stamped after the handler returns, so the gap counts from its end.
			lastOnClickTime = System.currentTimeMillis()
		}
	}
}
