/*
 * Answers vendor checks by comparing a name, ignoring case, with both the build's manufacturer and
 * its brand strings, so a match on either one is enough. All calls go through one shared instance
 * that holds no state. The third check also accepts a non-empty system property that is read by
 * reflection.
 */
package com.seldeno.next.common.commonutils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which vendor's system the phone runs.
 */
public class PhoneSystemUtils {
    private static final PhoneSystemUtils instance = new PhoneSystemUtils();

    public static PhoneSystemUtils getInstance() {
        return instance;
    }

    public boolean IsOPPO() {
        return isBrand("oppo");
    }

    public boolean IsVIVO() {
        return isBrand("vivo");
    }

    /** Huawei's EMUI: the system reports an EMUI version, or the phone is a Huawei/Honor. */
    public boolean isEMUI() {
        return !TextUtils.isEmpty(systemProperty("ro.build.version.emui"))
                || isBrand("huawei") || isBrand("honor");
    }

    private static boolean isBrand(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Reads the property through the hidden platform class by reflection. Any failure to find or
     * call it returns null, which the caller's isEmpty test treats like an unset property.
     */
    private static String systemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
