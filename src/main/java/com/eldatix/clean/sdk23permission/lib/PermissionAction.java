/*
 * One-method callback that PermissionRequest uses for both its granted and denied results.
 */
package com.eldatix.clean.sdk23permission.lib;

/** Result callback of a PermissionRequest, called on the main thread. */
public interface PermissionAction<T> {
    void onAction(T data);
}
