/*
 * Permission groups whose ordinals index the permission resource arrays in order.
 */
package com.solvaza.privacy.permission

enum class PermissionGroup {
    READ_PHONE_STATE,
    READ_PHONE_NUMBERS,
    WRITE_EXTERNAL_STORAGE,
    NOTIFICICATION,
    ACCESS_FINE_LOCATION
}
