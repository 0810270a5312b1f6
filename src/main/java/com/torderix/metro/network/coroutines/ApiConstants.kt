/*
 * Holds two mutable flags shared across the process; both start false until a caller sets them.
 */
package com.torderix.metro.network.coroutines

object ApiConstants {
  var mLoginDialogShowing = false
  var mUpgradeDialogShowing = false
}
