/*
 * Finds files whose names contain a keyword, by two routes. start runs a MediaStore query on a
 * background task, newest first, posts each existing file to SearchCallback.onFinded on the UI
 * thread, then posts the whole list to onFinish. startDeepSearch instead walks external storage
 * with several DirectorySearchTask instances, splitting the root's entries into blocks. Each task
 * appends its matches to the shared results list and removes itself from searchTasks when done;
 * the last one sorts results by modification time and calls onFinish. cancel sets the query's
 * cancellation signal, drops the callback and cancels tasks that are still running.
 */
package com.eldatix.clean.filesearcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContentResolverCompat;
import android.support.v4.os.CancellationSignal;

import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSearchEngine {
    private Context context;
    private String keyword;
    private FileSearchEngine.SearchCallback callback;
    private final String tag = this.getClass().getSimpleName();

    public FileSearchEngine(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
    }

    /**
     * endTime is set when the last directory task finishes, and the log message measures it
     * against startTime.
     */
    long startTime;
    long endTime;
    /**
     * A new signal is created by each MediaStore query. cancel() sets it, and the deep-search
     * finish handler checks it before reporting.
     */
    private CancellationSignal cancellationSignal; //管理全局的取消操作

    public void start() {
        ThreadTaskUtil.executeNormalTask("-SearchEngine-start-73--", new Runnable() {
            @Override
            public void run() {
                // searching is set on the worker thread rather than before the task is queued, so
                // isSearching can still read false just after start returns.
                searching = true;
                searchMode = MODE_NORMAL;
                final ArrayList<FileSearchResultInfo> results = queryMediaStore();


                // results is null when the query failed or was cancelled. In that case onFinish is
                // not posted and searching stays true.
                if (results != null) {
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // callback is read when the post runs, so a cancel() that nulled
                                // it earlier means nothing is delivered.
                                if (callback != null) {
                                    callback.onFinish(FileSearchEngine.this, results);
                                }
                            }
                        });

                    }
                    searching = false;
                }
            }
        });
    }

    /**
     * Both placeholders are bound to the keyword wrapped in % wildcards, so "doc" matches
     * "mydoc.txt". SQLite's LIKE ignores case for ASCII letters, and a % or _ inside the keyword
     * acts as a wildcard.
     */
    private final String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " like ?" + " or " + MediaStore.Files.FileColumns.TITLE + " like ?";//模糊搜索

    //日期降序 ，只显示已经存在的文件
    private ArrayList<FileSearchResultInfo> queryMediaStore() {
        // Checks the cancellation signal before the query, after it and on every row, and returns
        // null as soon as it is set. Any exception also yields null, and rows whose file no longer
        // exists are skipped.
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<FileSearchResultInfo> results = null;
        Uri contentUri = MediaStore.Files.getContentUri("external");
        cancellationSignal = new CancellationSignal();
        try {
            if (cancellationSignal.isCanceled()) {
                results = null;
            } else {
                // Sorted by DATE_MODIFIED descending, so both the onFinded posts and the final
                // list come newest first.
                cursor = ContentResolverCompat.query(contentResolver, contentUri, null, selection, new String[]{"%" + keyword + "%", "%" + keyword + "%"}, MediaStore.Files.FileColumns.DATE_MODIFIED + "  desc", cancellationSignal);
                if (cancellationSignal.isCanceled()) {
                    results = null;
                } else {
                    results = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        if (cancellationSignal.isCanceled()) {
                            results = null;
                            break;
                        }
                        // DATA holds the absolute path. A null value makes new File throw, and the
                        // catch turns that into a null result.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));//获取文件的绝对路径
                        File find = new File(path);
                        if (find.exists()) {
                            final FileSearchResultInfo info = new FileSearchResultInfo();
                            info.setFile(find);
                            // Each match goes into the list and is also posted to onFinded at
                            // once, so the UI can show results before the query ends.
                            results.add(info);//添加到集合中
                            if (context != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onFinded(FileSearchEngine.this, info);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            results = null;
            Logger.e(tag, "chenminglin", " error message" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return results;
    }

    /**
     * Values returned by getSearchMode. MODE_NORMAL also labels the task that searches the storage
     * root itself.
     */
    public static final int MODE_DEEP = 1;
    public static final int MODE_NORMAL = 0;
    /**
     * Each directory task is added right after it is started and removes itself in onFinished; the
     * deep search reports once the list is empty.
     */
    volatile List<DirectorySearchTask> searchTasks = new ArrayList<>();
    private int searchMode = MODE_NORMAL;
    private boolean searching = false;
    /**
     * Number of equal blocks the root listing is split into; any remainder gets one extra task.
     */
    static final int THREAD_COUNT = 5;

    public void startDeepSearch() {
        searchMode = MODE_DEEP;
        searching = true;
        searchDirectories();


    }


    /**
     * Shared by every deep-search task and handed to onFinish as it is. It is never cleared here,
     * so a second deep search on the same engine appends to the first one's results.
     */
    ArrayList<FileSearchResultInfo> results = new ArrayList<>();

    private void searchDirectories() {
        File root = Environment.getExternalStorageDirectory();
        if (root.exists() && root.canRead()) {
            // The root itself gets a MODE_NORMAL task, separate from the MODE_DEEP tasks that
            // receive its children.
            doStartThread(MODE_NORMAL, "thread root", root);
            File[] filelist = root.listFiles();
            int sumLength = filelist.length;
            // Example: 23 entries give a block of 4, so tasks 0 to 4 take [0,4) up to [16,20), and
            // the remainder of 3 goes to an extra task for [20,23). With fewer than five entries
            // the block is 0, the five tasks get empty arrays and the remainder task takes
            // everything.
            int block = sumLength / THREAD_COUNT;

            for (int i = 0; i < THREAD_COUNT; i++) {
                int start = i * block;
                int end = (i + 1) * block;
                Logger.d(tag, "chenminglin", "start = " + start + ",end = " + end);
                File[] fs = Arrays.copyOfRange(filelist, start, end);
                doStartThread(MODE_DEEP, "thread n = " + i, fs);
            }
            int n = sumLength % THREAD_COUNT;
            if (n > 0) {
                int start = THREAD_COUNT * block;
                int end = sumLength;
                Logger.d(tag, "chenminglin", "start = " + start + ",end = " + end);
                File[] fs = Arrays.copyOfRange(filelist, start, end);
                doStartThread(MODE_DEEP, "thread n = " + 6, fs);
            }

        }


    }

    /**
     * Runs one DirectorySearchTask on the shared AsyncTask pool over the given files and records
     * it in searchTasks. Its callback turns each found path into a result, appends it to results
     * and forwards it to the engine callback.
     */
    public void doStartThread(int mode, String threadName, File... files) {
        DirectorySearchTask task = new DirectorySearchTask(mode, threadName, keyword, new SearchTaskCallback() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onFinded(List<String> paths) {
                for (String p : paths) {
                    FileSearchResultInfo info = new FileSearchResultInfo();
                    info.setFile(new File(p));
                    results.add(info);
                    callback.onFinded(FileSearchEngine.this, info);
                }
            }

            @Override
            public void onFinished(final DirectorySearchTask task) {
                searchTasks.remove(task);
                Logger.d(tag, "chenminglin", "onfinished " + searchTasks.size());
                // After cancel, finishing tasks only clear searching. The results are never sorted
                // or reported.
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    searching = false;
                    return;
                }
                // Only the task that empties searchTasks sorts and reports; earlier finishers just
                // remove themselves.
                if (searchTasks.size() == 0) {
                    sortData(results);
                    endTime = System.currentTimeMillis();
                    Logger.d(tag, "chenminglin", "目录搜索完毕，所使用总时间" + (endTime - startTime) + "ms");
                    if (callback != null) {
                        callback.onFinish(FileSearchEngine.this, results);
                    }
                    searching = false;
                }
            }
        });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, files);
        searchTasks.add(task);

    }


    /**
     * Newest first: the larger lastModified sorts earlier. For times 300 and 100, compare returns
     * -1, so the 300 file leads. Collections.sort is stable, so equal times keep their order, and
     * missing files report 0 and sort last.
     */
    public void sortData(List<FileSearchResultInfo> source) {
        Collections.sort(source, new Comparator<FileSearchResultInfo>() {
            @Override
            public int compare(FileSearchResultInfo o1, FileSearchResultInfo o2) {

                return o1.getFile().lastModified() > o2.getFile().lastModified() ? -1 : o1.getFile().lastModified() == o2.getFile().lastModified() ? 0 : 1;
            }
        });
    }


    /**
     * Setting the signal makes queryMediaStore return null at its next check. Nulling callback
     * means UI posts already queued deliver nothing.
     */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        if (callback != null) {
            callback = null;
        }

        for (DirectorySearchTask task : searchTasks) {
            // Only tasks still running are cancelled with interruption and detached from their
            // callback; afterwards every entry is dropped from searchTasks.
            if (task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) {
                task.cancel(true);
                task.setThreadCallBack(null);
            }
        }
        searchTasks.clear();
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FileSearchEngine setSearchCallBack(SearchCallback callBack) {
        this.callback = callBack;
        return this;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public boolean isSearching() {
        return searching;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * onFinded fires once per match and onFinish once with the full list. The MediaStore route
     * calls neither after a cancel or a failure.
     */
    public interface SearchCallback {
        void onFinded(FileSearchEngine engine, FileSearchResultInfo info);

        void onFinish(FileSearchEngine engine, ArrayList<FileSearchResultInfo> infos);
    }


}
