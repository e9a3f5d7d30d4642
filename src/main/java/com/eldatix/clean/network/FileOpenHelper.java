/*
 * Builds and starts a view intent for a local file. viewFile wraps the path in a File and asks
 * viewIntent for the intent. viewIntent takes the data URI from uriForFile and the type from
 * mimeType. uriForFile uses a content URI from the app's FileProvider on N and later, and falls
 * back to a plain file URI on older versions or when the provider rejects the file.
 */
package com.eldatix.clean.network;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.eldatix.clean.util.Logger;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in another app chosen by its MIME type. From Android 7 the file is shared
 * through the app's FileProvider, authority package name + ".fileprovider".
 */
public class FileOpenHelper {

    /** Shows the file, or a toast when no app can open it. */
    public static void viewFile(Context context, String path) {
        File file = new File(path);
        Intent intent = viewIntent(context, file);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The exception is caught and turned into a short toast, so viewFile never throws when
            // no app handles the type.
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** An ACTION_VIEW intent for the file, readable by the receiving app. */
    public static Intent viewIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(context, file), mimeType(file.getName()));
        // NEW_TASK lets a non-activity context, such as the application, start the viewer. The
        // read grant lets the receiver open the content URI without its own access to the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // No provider declared for this authority or the file is outside its paths.
                Logger.i(Logger.TAG, Logger.ZYTAG, "FileOpenHelper no FileProvider for " + file + ": " + e.getMessage());
            }
        }
        // Reached below N, or on N and later after the provider threw and the reason was logged.
        return Uri.fromFile(file);
    }

    /** The MIME type of the file name's extension, or any type when it is unknown. */
    public static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        if ("apk".equals(ext)) {
            // The apk type is returned directly, before the map lookup, so package installers can
            // match it.
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
