/*
 * Runs a case-insensitive file-name search off the main thread. doInBackground takes the folders
 * passed to execute; searchFolder lists one folder and publishes its hits as one batch; in deep
 * mode searchTree repeats that over a stack of pending subfolders. Batches go through
 * publishProgress to onProgressUpdate and on to the callback. onPostExecute hands over the task
 * itself, so a caller running several tasks can tell which one ended. The callback field is
 * volatile and can be swapped or cleared with setThreadCallBack while the search runs.
 */
package com.eldatix.clean.filesearcher;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches files whose name contains the keyword (case-insensitive). MODE_NORMAL looks at the
 * files directly inside the given folders; MODE_DEEP walks every given folder with all its
 * subfolders (given plain files are left to the MODE_NORMAL task of their folder). Hits are
 * reported per folder through onFinded, then onFinished, both on the main thread.
 */
public class DirectorySearchTask extends AsyncTask<File, List<String>, Void> {
    private final int mode;
    private final String threadName;
    private final String keyword;
    private volatile SearchTaskCallback callback;

    public DirectorySearchTask(int mode, String threadName, String keyword, SearchTaskCallback callback) {
        this.mode = mode;
        this.threadName = threadName;
        // The keyword is lower-cased once here, so each name only needs lower-casing before the
        // contains test; a null keyword is kept as the empty string.
        this.keyword = keyword == null ? "" : keyword.toLowerCase(Locale.getDefault());
        this.callback = callback;
    }

    public void setThreadCallBack(SearchTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(File... files) {
        // Names the executor thread after this task for the run.
        Thread.currentThread().setName(threadName);
        if (files == null) {
            return null;
        }
        for (File file : files) {
            // Checked only between given folders, so a cancel stops before the next one; a deep
            // walk already under way stops at its own check in searchTree.
            if (isCancelled()) {
                break;
            }
            // Nulls and plain files among the arguments are skipped, so only folders are ever
            // searched here.
            if (file == null || !file.isDirectory()) {
                continue;
            }
            if (mode == FileSearchEngine.MODE_DEEP) {
                searchTree(file);
            } else {
                searchFolder(file);
            }
        }
        return null;
    }

    /** Reports the matching files directly inside dir; returns its subfolders. */
    private List<File> searchFolder(File dir) {
        // Only non-directory children are matched, so a folder whose own name holds the keyword is
        // never reported; e.g. with keyword "log", a/log/ is returned as a subfolder and a/app.log
        // is published.
        List<File> subDirs = new ArrayList<>();
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable folder or an I/O error; that folder then counts
        // as empty, with no hits and no subfolders.
        if (children == null) {
            return subDirs;
        }
        List<String> found = new ArrayList<>();
        for (File child : children) {
            if (child.isDirectory()) {
                subDirs.add(child);
            } else if (child.getName().toLowerCase(Locale.getDefault()).contains(keyword)) {
                found.add(child.getAbsolutePath());
            }
        }
        // One batch per folder, and none for a folder without hits, keeps the number of
        // main-thread updates small.
        if (!found.isEmpty()) {
            publishProgress(found);
        }
        return subDirs;
    }

    private void searchTree(File root) {
        // pending works as a stack: the folder added last is searched next, so the walk goes depth
        // first and the list holds the siblings still waiting along the current path.
        List<File> pending = new ArrayList<>();
        pending.add(root);
        // Cancellation is checked before each folder, so a cancelled deep search lists at most one
        // more folder.
        while (!pending.isEmpty() && !isCancelled()) {
            pending.addAll(searchFolder(pending.remove(pending.size() - 1)));
        }
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(List<String>... values) {
        // The volatile field is read once into a local, so a callback cleared between the null
        // check and the call cannot lead to a call on null.
        SearchTaskCallback cb = callback;
        if (cb != null && !isCancelled()) {
            // publishProgress is always given exactly one list, so values[0] is the whole batch.
            cb.onFinded(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask calls onCancelled instead of this method for a cancelled task, so a cancelled
        // search never reports onFinished.
        SearchTaskCallback cb = callback;
        if (cb != null) {
            cb.onFinished(this);
        }
    }
}
