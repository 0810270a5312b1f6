/*
 * Builds permission rows from two parallel string arrays once, then on each resume re-checks every
 * row's grant state and pushes the same list to the view. The row whose key equals the
 * notification string is checked through the app's notification setting, and every other key is
 * checked as a runtime permission name.
 */
package com.solvaza.privacy.setting.business.presenter

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.solvaza.privacy.R
import com.solvaza.privacy.setting.entity.PermissionEntity

class PermissionPresenter(val mContext: Context) : PermissionContract.Presenter() {
    private var permissionEntities: MutableList<PermissionEntity>  = mutableListOf()

    init {
        val keyArray = mContext.resources.getStringArray(R.array.permission_array_keys)
        val nameArray = mContext.resources.getStringArray(R.array.permission_array_names)
        // Iterates the key array's indices, so the names array must be at least as long or
        // construction throws; extra names are ignored.
        for (i in keyArray.indices) {
            val permissionEntity = PermissionEntity(nameArray[i], keyArray[i])
            permissionEntities .add(permissionEntity)
        }
    }

    private fun checkPermissions() {
        for (permissionEntity in permissionEntities) {
            permissionEntity.isGranted =
                if (mContext.getString(R.string.module_privacy_notification) == permissionEntity.permissionKey
                ) {
                    // This row reads whether notifications are enabled for the app instead of
                    // checking a permission.
                    NotificationManagerCompat.from(mContext.applicationContext).areNotificationsEnabled()
                } else {
                    ContextCompat.checkSelfPermission(
                        mContext,
                        permissionEntity.permissionKey
                    ) == PackageManager.PERMISSION_GRANTED
                }
        }
    }


    override fun onViewResume() {
        checkPermissions()
        // The same list instance is passed on every resume, with only each entry's isGranted
        // updated in place; view!! throws if no view is attached.
        view!!.setPermissions(permissionEntities)
    }

}
