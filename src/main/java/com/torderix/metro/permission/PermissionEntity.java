package com.torderix.metro.permission;

/**
 * One row of the permission list: its shown name, the permission it stands for (or
 * "notification") and whether it is granted now.
 */
public class PermissionEntity {

    private final String permissionName;
    private final String permissionKey;
    private boolean granted;

    public PermissionEntity(String permissionName, String permissionKey) {
        this.permissionName = permissionName;
        this.permissionKey = permissionKey;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionKey() {
        return permissionKey;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
