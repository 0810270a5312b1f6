package com.torderix.metro.skinlib.manager.util

import android.util.Log

/**
 * Log of the skin engine.
 */
object L {

    private const val TAG = "BWTSkin"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
