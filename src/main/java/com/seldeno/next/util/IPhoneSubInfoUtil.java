/*
 * Keeps the last IMEI that could be read in preferences and falls back to it later. The text
 * "null" is the value treated as no IMEI.
 */
package com.seldeno.next.util;

import android.content.Context;

import com.seldeno.next.common.commonutils.PrefsUtil;

/**
 * The app's {@link com.eldatix.clean.util.IPhoneSubInfoUtil} plus an IMEI that survives times
 * when the phone does not give it out (no permission yet).
 */
public class IPhoneSubInfoUtil extends com.eldatix.clean.util.IPhoneSubInfoUtil {
    private static final String KEY_IMEI = "shared_imei";

    /**
     * The device's (smallest) IMEI, saved in the shared preferences file; when none can be read
     * now, the last saved one, or "null" when there never was one.
     */
    public static String getImeiAndSaveSharedFile(Context context) {
        String imei = getSmallestImei(context);
        // Only a readable IMEI is saved, so a later failure never overwrites a good one.
        if (!"null".equals(imei)) {
            PrefsUtil.getInstance().putString(KEY_IMEI, imei);
            return imei;
        }
        // The default is imei, which here is "null", so the method returns "null" when nothing was
        // ever saved.
        return PrefsUtil.getInstance().getString(KEY_IMEI, imei);
    }
}
