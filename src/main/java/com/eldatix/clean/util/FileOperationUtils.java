/*
 * Static helpers over java.io.File for the file lists: an existence check, single-file and
 * recursive deletes, and opening a file through the intent that FileOpenHelper.viewIntent builds.
 * deleteRecursively is package-private and also does the deleting for
 * FileUtils.deleteFileAndFolder.
 */
package com.eldatix.clean.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.eldatix.clean.network.FileOpenHelper;

import java.io.File;

/** File operations of the file lists. */
public class FileOperationUtils {

    /** Keyword of the current file search; matching file names highlight it. */
    public static String KEY = "";

    /** The external storage root, without a trailing separator. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a single file; true when it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as deleted. A folder at the path is refused and left in place, so
        // the result is false.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /** Deletes a folder with everything in it; true when it is gone. */
    public static boolean deleteDir(String path) {
        return deleteRecursively(new File(path));
    }

    static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete only removes empty folders. A child that
        // cannot be deleted keeps its parent in place, so the parent's result is false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        // The exists check lets a file that vanished between the listing and the delete still
        // count as success.
        return file.delete() || !file.exists();
    }

    /** Opens the file in an app chosen by its type, or shows a toast when there is none. */
    public static void openFile(Context context, File file) {
        try {
            context.startActivity(FileOpenHelper.viewIntent(context, file));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
