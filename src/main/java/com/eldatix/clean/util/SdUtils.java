/*
 * Removes a file from removable storage, first with a plain File.delete and, when that fails, by
 * walking the granted document tree down to the matching document and deleting it there. Nothing
 * is kept between calls; the caller supplies the tree Uri each time.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import java.io.File;

/**
 * Deleting on a removable SD card, which apps may write only through the document tree the user
 * granted (Storage Access Framework).
 */
public class SdUtils {

    /**
     * Deletes the file through the granted tree treeUri of its SD card; true when it is gone.
     * The file's path below the card's root (the first two path parts, e.g. /storage/sdcard1)
     * is walked from the tree's root document.
     */
    public static boolean deleteFiles(File file, Uri treeUri, Context context) {
        // A null or missing file counts as already deleted, so callers see success.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.delete()) {
            return true;
        }
        // Without a granted tree there is no second route to try.
        if (treeUri == null) {
            return false;
        }
        try {
            DocumentFile doc = DocumentFile.fromTreeUri(context, treeUri);
            String[] parts = file.getAbsolutePath().split("/");
            // parts[0] is "", parts[1..2] name the card's root, e.g. "storage" and "sdcard1".
            for (int i = 3; i < parts.length && doc != null; i++) {
                // Doubled slashes leave empty parts, which are skipped rather than looked up.
                if (parts[i].length() > 0) {
                    doc = doc.findFile(parts[i]);
                }
            }
            // A null doc means some part was not found under the tree; e.g.
            // /storage/sdcard1/DCIM/a.jpg looks up DCIM, then a.jpg.
            return doc != null && doc.delete();
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, Logger.ZYTAG, "SdUtils deleteFiles " + file, e);
            return false;
        }
    }
}
