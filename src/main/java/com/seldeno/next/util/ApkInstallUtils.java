/*
 * Starts the system package installer for an apk Uri. NEW_TASK allows a non-activity context to
 * start it, and the read grant lets the installer open a content Uri it has no permission for.
 */
package com.seldeno.next.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a downloaded apk to the system installer.
 */
public class ApkInstallUtils {
    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
