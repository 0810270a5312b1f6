/*
 * Runs a block once when the main looper becomes idle, or runs it immediately below Android M.
 */
package com.torderix.metro.ridecode.ui.utils

import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * 利用Looper空闲时完成相关逻辑，只执行一次
 * */

fun addIdleHandlerForOnce(block: () -> Unit) {
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    //处理一些预先事件
    block.invoke()
  } else {
    Handler(Looper.getMainLooper()).looper.queue.addIdleHandler {
      block.invoke()

      // Returning false removes the idle handler after its first run.
      false
    }
  }
}
