/*
 * Opens a folder with whatever app handles a folder view intent, falling back to toasts.
 */
package com.eldatix.clean.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/** Lets the user look into a garbage folder with a file manager. */
public class ClearUtils {

    /** Opens the folder in a file manager app; shows name and path when there is none. */
    public static void openFolder(Context context, String path, String name) {
        File dir = new File(path);
        // A folder that no longer exists gets a short toast with its name and no intent.
        if (!dir.exists()) {
            Toast.makeText(context, name + " 已不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI is the bare path with no scheme and the MIME type is "resource/folder", so only
        // an app that declares this type receives the intent.
        intent.setDataAndType(Uri.parse(dir.getAbsolutePath()), "resource/folder");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, name + "：" + dir.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
