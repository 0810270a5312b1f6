/*
 * Holds one permission row: its display name, lookup key and mutable grant state.
 */
package com.solvaza.privacy.setting.entity

data class PermissionEntity(
    var permissionName: String,
    var permissionKey: String,
    var isGranted: Boolean = false
)
