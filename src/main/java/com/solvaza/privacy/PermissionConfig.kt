/*
 * Builds permission-item lists from parallel string and typed resource arrays that are matched by
 * index. Each builder call replaces the list stored on the config. With no groups given, the
 * per-index first_show or again_show flags choose the items. Otherwise only indices whose
 * PermissionGroup ordinal was passed are kept.
 */
package com.solvaza.privacy

import android.content.Context
import android.content.res.TypedArray
import com.solvaza.privacy.permission.PermissionGroup
import com.solvaza.privacy.permission.entity.PermissionItem

internal class PermissionConfig : IConfig {

    override var firstGroup = mutableListOf<PermissionItem>()

    override var againGroup = mutableListOf<PermissionItem>()

    /**
     * 获取权限分组
     */
    override fun firstGroupConfig(context: Context, vararg group: PermissionGroup): List<PermissionItem> {
        // Overwrites the stored firstGroup on every call instead of adding to it.
        firstGroup = getPermissionGroup(context, true, *group)
        return firstGroup
    }


    override fun againGroupConfig(context: Context, vararg group: PermissionGroup): List<PermissionItem> {
        againGroup = getPermissionGroup(context, false, *group)
        return againGroup
    }

    /**
     * 获取权限分组
     */
    private fun getPermissionGroup(context: Context, isFirst: Boolean, vararg group: PermissionGroup): MutableList<PermissionItem> {
        val list = ArrayList<PermissionItem>()
        // These arrays are read by position: index i of every array describes the same permission.
        // Note that permissionIcons supplies the title and permissionTitles supplies the
        // description.
        val requestPermissions = getArray(context, R.array.module_privacy_permission_name)
        val permissionIcons = getArray(context, R.array.module_privacy_permission_title)
        val permissionTitles = getArray(context, R.array.module_privacy_permission_sub_title)
        val permissionDesc = obtainArray(context, R.array.module_privacy_permission_images)
        val permissionFirstShow = obtainArray(context, R.array.module_privacy_permission_first_show)
        val permissionAgainShow = obtainArray(context, R.array.module_privacy_permission_again_show)

        val permissionGroups = transformPermissionGroup(*group)
        // Stops at the shortest of the name, image, title and subtitle arrays. A flag array that
        // is shorter simply reads false through its getBoolean default.
        for (i in requestPermissions.indices) {
            if (i >= permissionDesc.length() || i >= permissionIcons.size || i >= permissionTitles.size)
                break
            // With no groups given, the first_show flags decide the "first" list and the
            // again_show flags the "again" list.
            val check = if (group.isEmpty()) {
                (if (isFirst) permissionFirstShow else permissionAgainShow).getBoolean(i, false)
            } else {
                // Assumes resource index i equals the PermissionGroup ordinal. For example,
                // passing NOTIFICICATION gives [false,false,false,true,false], so only resource
                // index 3 is kept.
                permissionGroups[i]
            }
            if (check) {
                val permission = requestPermissions[i]
                val icon = permissionDesc.getResourceId(i, 0)
                val title = permissionIcons[i]
                val desc = permissionTitles[i]
                list.add(PermissionItem(permission, icon, title, desc, true, isFirst))
            }
        }
        // TypedArrays are recycled once reading ends; the plain string arrays need no recycle.
        permissionFirstShow.recycle()
        permissionAgainShow.recycle()
        permissionDesc.recycle()
        // When exactly one item survives, its switch is hidden, so the adapter shows no toggle for
        // it.
        if (list.size == 1) {
            list.forEach { it.showCheck = false }
        }
        return list
    }

    private fun transformPermissionGroup(vararg group: PermissionGroup): MutableList<Boolean> {
        val list = ArrayList<Boolean>()
        // An empty result tells getPermissionGroup to fall back to the show flags.
        if (group.isEmpty())
            return list
        PermissionGroup.values().forEach { list.add(false) }
        group.forEach { it?.let { group ->list[group.ordinal] = true } }
        return list
    }

    private fun getArray(context: Context, id: Int): Array<String> = context.resources.getStringArray(id)

    private fun obtainArray(context: Context, id: Int): TypedArray = context.resources.obtainTypedArray(id)

}
