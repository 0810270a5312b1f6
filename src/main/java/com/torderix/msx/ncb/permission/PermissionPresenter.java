/*
 * Builds the permission list from two parallel string arrays, pairing each key with the name at
 * the same index and recording whether it is currently granted, then hands the list to the
 * attached view. The list is rebuilt on every onResume, so the results reflect changes made in
 * system settings.
 */
package com.torderix.msx.ncb.permission;

import com.solvaza.privacy.setting.entity.PermissionEntity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.torderix.msx.ncb.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionPresenter extends PermissionContract.Presenter {

    private Context mContext;

    public PermissionPresenter(Context context) {
        this.mContext = context;
    }

    private List<PermissionEntity> permissionEntities;

    private void initPermissions() {
        String[] permissionKeys = mContext.getResources().getStringArray(R.array.mine_permission_keys);
        String[] permissionNames = mContext.getResources().getStringArray(R.array.mine_permission_names);
        for (int i = 0; i < permissionKeys.length; i++) {
            // Keys without a name at the same index are skipped; for example, 5 keys and 4 names
            // yield 4 entries. Extra names are ignored.
            if (i < permissionNames.length) {
                String key = permissionKeys[i];
                String name = permissionNames[i];
                // Each key is passed to checkSelfPermission as a permission string; anything other
                // than PERMISSION_GRANTED counts as denied.
                boolean isGranted = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, key);
                permissionEntities.add(new PermissionEntity(name, key, isGranted));
            }
        }
    }

    @Override
    public void attachView(PermissionContract.View view) {
        super.attachView(view);
    }

    @Override
    public void onResume() {
        // A new list on each resume keeps earlier entries from being duplicated; initPermissions
        // relies on it being non-null.
        permissionEntities = new ArrayList<>();
        initPermissions();
        // Requires attachView to have run first so that getView returns the activity.
        getView().setPermissions(permissionEntities);
    }
}
