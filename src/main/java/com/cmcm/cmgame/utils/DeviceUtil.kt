/*
 * Reads the device's ANDROID_ID from secure settings.
 */
package com.cmcm.cmgame.utils

import android.content.Context
import android.provider.Settings

object DeviceUtil {
    /**
     * The device's ANDROID_ID, or "" where the system has none.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        // getString can return null; the elvis turns that into "".
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
