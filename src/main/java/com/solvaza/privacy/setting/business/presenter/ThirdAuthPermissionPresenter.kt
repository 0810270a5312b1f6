/*
 * Lists third-party authorization entries from two parallel string arrays and shows only those
 * whose stored flag reads true. Each resume rebuilds the list from the arrays, reads each key's
 * flag through PermissionManager.obtainMMKVValue, which is given a key-value store reader and a
 * shared preferences reader, and then drops the entries that read false before handing the list to
 * the view.
 */
package com.solvaza.privacy.setting.business.presenter

import android.content.Context
import com.solvaza.privacy.PermissionManager
import com.solvaza.privacy.R
import com.solvaza.privacy.policy.PrivacyConstants
import com.solvaza.privacy.setting.entity.PermissionEntity
import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.SPUtil

class ThirdAuthPermissionPresenter(private val mContext: Context) : PermissionContract.Presenter() {
    private val permissionEntities: MutableList<PermissionEntity> = mutableListOf()

    init {
        initPermissions()
    }

    private fun initPermissions() {
        val keyArray = mContext.resources.getStringArray(R.array.module_privacy_permission_array_keys)
        val nameArray = mContext.resources.getStringArray(R.array.module_privacy_permission_array_names)
        // The shorter array sets the count, so mismatched arrays never index past an end; for
        // example, 5 keys and 4 names give 4 entries.
        val maxCount = keyArray.size.coerceAtMost(nameArray.size)
        for (index in 0 until maxCount) {
            val permissionEntity = PermissionEntity(
                nameArray[index],
                keyArray[index]
            )
            permissionEntities.add(permissionEntity)
        }
    }

    private fun checkPermissions() {
        // Without the clear, each resume would append another copy of every entry.
        permissionEntities.clear()
        initPermissions()
        for (permissionEntity in permissionEntities) {
            // Both readers use the same file name and key and get true as their default argument.
            permissionEntity.isGranted = PermissionManager.obtainMMKVValue({
                KvTool.obtain(
                    PrivacyConstants.PERMISSION_THIRD_AUTH_SP_FILE_NAME
                ).get(permissionEntity.permissionKey, true)
            }, {
                SPUtil.getBoolean(
                    mContext,
                    PrivacyConstants.PERMISSION_THIRD_AUTH_SP_FILE_NAME,
                    permissionEntity.permissionKey,
                    true
                )
            })
        }
        // Denied entries are removed from the list itself, which is refilled on every check,
        // so they are checked and shown again on later resumes once granted.
        val iterator = permissionEntities.iterator()
        while (iterator.hasNext()) {
            val permissionEntity = iterator.next()
            if (!permissionEntity.isGranted) {
                iterator.remove()
            }
        }
    }

    override fun onViewResume() {
        checkPermissions()
        // view!! throws if no view is attached.
        view!!.setPermissions(permissionEntities)
    }
}
