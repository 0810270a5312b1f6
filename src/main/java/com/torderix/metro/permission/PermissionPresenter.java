/*
 * Keeps the permission list for the privacy settings screen. The list is built once from two
 * parallel string arrays, then on each view resume every entity's granted flag is refreshed and
 * the same list is handed to the view. Notification access is read through NotificationUtil; every
 * other key is checked as an Android runtime permission.
 */
package com.torderix.metro.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.torderix.R;
import com.torderix.metro.tools.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 隐私设置权限管理Presenter
 */
public class PermissionPresenter extends PermissionContract.Presenter {
    private Context mContext;
    private final List<PermissionEntity> permissionEntities;

    /**
     * 构造方法
     *
     * @param context context
     */
    public PermissionPresenter(Context context) {
        mContext = context;
        permissionEntities = new ArrayList<>();
        initPermissions();
    }

    private void initPermissions() {
        String[] keys = mContext.getResources().getStringArray(R.array.permission_array_keys);
        String[] names = mContext.getResources().getStringArray(R.array.permission_array_names);
        // Pairs keys and names by index and stops at the shorter array, so extra entries in either
        // array are dropped.
        for (int i = 0; i < keys.length && i < names.length; i++) {
            String key = keys[i];
            String name = names[i];
            permissionEntities.add(new PermissionEntity(name, key));
        }
    }

    private void checkPermissions() {
        for (PermissionEntity permissionEntity : permissionEntities) {
            //如果是通知权限，特殊处理
            boolean permission;
            if (mContext.getString(R.string.permission_notification).equals(permissionEntity.getPermissionKey())) {
                permission = NotificationUtil.isNotificationEnabled(mContext);
            } else {
                // The key itself is passed as the permission name, so it must be an Android
                // permission string.
                permission = ContextCompat.checkSelfPermission(mContext, permissionEntity.getPermissionKey()) == PackageManager.PERMISSION_GRANTED;
            }
            permissionEntity.setGranted(permission);
        }
    }


    @Override
    public void onViewResume() {
        // Checking on every resume picks up changes made in system settings while the user was
        // away from this screen.
        checkPermissions();
        getView().setPermissions(permissionEntities);
    }
}
