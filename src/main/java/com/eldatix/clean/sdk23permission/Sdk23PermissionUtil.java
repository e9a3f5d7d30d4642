/*
 * Passes the storage check to PermissionChecker, which needs both read and write storage.
 */
package com.eldatix.clean.sdk23permission;

/** Permission checks of the screens that need storage only. */
public class Sdk23PermissionUtil {

    public static boolean isGrantedStoragePermission() {
        return PermissionChecker.isGrantedStoragePermission();
    }
}
