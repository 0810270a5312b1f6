/*
 * Row model for a permission entry with icon, title, description and mutable check and showCheck
 * flags.
 */
package com.solvaza.privacy.permission.entity

class PermissionItem @JvmOverloads constructor(val id: String,val icon: Int,val title: String, val desc:String, var check: Boolean = true, var showCheck: Boolean = false) {
    /**
     * Omits showCheck and labels check as isCheck.
     */
    override fun toString(): String {
        return "PermissionItem{" +
                "id='" + id + '\''.toString() +
                ", icon=" + icon +
                ", title='" + title + '\''.toString() +
                ", desc='" + desc + '\''.toString() +
                ", isCheck=" + check +
                '}'.toString()
    }
}
