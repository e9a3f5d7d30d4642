/*
 * Walks external storage on a ThreadTaskUtil task, reporting every file whose name ends with the
 * given suffix. After each top-level entry it reports a progress step. Each top-level file or
 * folder is scanned depth-first by scan before the next progress call. The final current == total
 * call is always made last, even when the storage cannot be listed.
 */
package com.eldatix.clean.util;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Scans all of external storage on a background thread for files with a given ending and hands
 * each to the listener, with progress counted over the folders at the top of the storage.
 */
public class CleanAllFileScanUtil {

    /** Results of scanAllFiles, called on the scan thread. */
    public interface fileCheckByScan {
        void getFileByScan(File file);

        /** current of total top-level entries are done; current == total comes once, at the end. */
        void scanProgress(int current, int total);
    }

    private static final int MAX_DEPTH = 12;

    /** Starts the scan for files whose name ends with suffix (case ignored). */
    public void scanAllFiles(final fileCheckByScan listener, final String suffix) {
        ThreadTaskUtil.executeNormalTask("-CleanAllFileScanUtil-scanAllFiles-", new Runnable() {
            @Override
            public void run() {
                String ending = suffix.toLowerCase(Locale.US);
                File[] top = Environment.getExternalStorageDirectory().listFiles();
                // Never 0, so the final progress call never reports 0 of 0: a missing or empty
                // listing yields the single call (1, 1).
                int total = top == null || top.length == 0 ? 1 : top.length;
                if (top != null) {
                    for (int i = 0; i < top.length; i++) {
                        scan(top[i], ending, listener, 0);
                        // Skips the step for the last entry, which the call after the loop
                        // reports; with 3 entries the calls are (1, 3), (2, 3), (3, 3).
                        if (i + 1 < total) {
                            listener.scanProgress(i + 1, total);
                        }
                    }
                }
                listener.scanProgress(total, total);
            }
        });
    }

    private static void scan(File file, String ending, fileCheckByScan listener, int depth) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Unreadable folders and folders at depth 12 or more are not opened, so files are
            // reported down to depth 12 below a top-level entry.
            if (children == null || depth >= MAX_DEPTH) {
                return;
            }
            for (File child : children) {
                scan(child, ending, listener, depth + 1);
            }
        } else if (file.getName().toLowerCase(Locale.US).endsWith(ending)) {
            listener.getFileByScan(file);
        }
    }
}
