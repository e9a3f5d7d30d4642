/*
 * Reads the host app's own versionCode from PackageManager.
 */
package com.cmcm.cmgame.utils

import android.content.Context
import android.content.pm.PackageManager

object VersionUtil {
    /**
     * The host app's versionCode, or 0 when the package can't be read.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Int {
        // Only NameNotFoundException is caught and mapped to 0; the deprecated Int versionCode is
        // read, not the long version code.
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
}
