/*
 * Declares two mutable permission-item lists, one for first showing and one for later showings,
 * and a builder for each that takes a context and permission groups.
 */
package com.solvaza.privacy

import android.content.Context
import com.solvaza.privacy.permission.PermissionGroup
import com.solvaza.privacy.permission.entity.PermissionItem

interface IConfig {

    var firstGroup: MutableList<PermissionItem>

    var againGroup: MutableList<PermissionItem>

    fun firstGroupConfig(context: Context, vararg group: PermissionGroup): List<PermissionItem>

    fun againGroupConfig(context: Context, vararg group: PermissionGroup): List<PermissionItem>

}
