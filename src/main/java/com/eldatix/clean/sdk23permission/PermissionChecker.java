/*
 * Answers whether the app holds its storage, phone-state and location permissions, and lists which
 * necessary ones are still missing. Checks run against the application instance, not a screen.
 * Everything goes through granted, which requires every permission of a group. The necessary set
 * is storage plus phone state; location is checked on its own. It also opens the app's system
 * settings page, where the user can grant what the dialog no longer asks for.
 */
package com.eldatix.clean.sdk23permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.eldatix.clean.activity.CleanAppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the cleaner needs (storage and phone state) and the optional location
 * permission. The first entry of each group stands for the group in the app's counts.
 */
public class PermissionChecker {

    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Returns false at the first permission that is not granted; an empty list gives true, since
     * the loop never runs.
     */
    private static boolean granted(String... permissions) {
        Context context = CleanAppApplication.getInstance();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGrantedStoragePermission() {
        return granted(storagePermissions);
    }

    public static boolean isGrantedPhonePermission() {
        return granted(phonePermissions);
    }

    public static boolean isGrantedLocationPermission() {
        return granted(LOCATION_PERMISSIONS);
    }

    /** Storage and phone state, without which the cleaner does not start. */
    public static boolean isGrantedCleanNecessaryPermission() {
        // Phone state is checked only when storage is granted.
        return isGrantedStoragePermission() && isGrantedPhonePermission();
    }

    /** The necessary permissions still missing; empty when all are granted. */
    public static String[] getCleanSurplusNecessaryPermission() {
        List<String> missing = new ArrayList<>();
        // Checks one permission at a time, so the result names each missing one. For example, with
        // storage granted the result is only READ_PHONE_STATE. The order is storage first, then
        // phone.
        for (String[] group : new String[][]{storagePermissions, phonePermissions}) {
            for (String permission : group) {
                if (!granted(permission)) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * vivo phones on Android 6 report a permission request as granted while the permission can
     * still be off, so the app checks again.
     */
    public static boolean isVivoMarshmallow() {
        // The manufacturer is matched without regard to case, and only API level 23 exactly
        // counts.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /** Opens the system's details screen of this app, where permissions are switched on. */
    public static void startApplicationDetailsSettings(Activity activity) {
        // The package URI points the settings screen at this app; it is started from the caller's
        // activity, so back returns there.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
