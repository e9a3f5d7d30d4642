/*
 * Keeps one in-memory list of download tasks, one per package name, mirrored in an xUtils
 * database, plus a map of the xUtils requests now running. Public methods add, replace, resume,
 * stop or drop tasks. Starting paths go through start(), which saves the task as WAITING and
 * launches a resumable GET. Its callbacks then move the state through changed(), which saves the
 * task and posts it. A task that has left the list is ignored by changed() and onLoading, so late
 * callbacks of a replaced or removed task neither save nor post a state. Obtain the manager only
 * through getInstance().
 */
package com.eldatix.clean.download;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.AppDetailInfo;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NotifyPushDataUtil;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * Downloads apps (one task per package) into AppConfig.apkDownloadPath with resume support, keeps
 * the tasks in the database "download.db" across restarts, and posts every task change on
 * EventBus. A finished apk gets a notification and the installer is opened.
 */
public class DownloadManager {
    /**
     * Created lazily by the synchronized getInstance(). The constructor reads the database, so the
     * first call does disk work on the calling thread.
     */
    private static DownloadManager instance;

    /**
     * Copy-on-write, so the loops here can run while callbacks on other threads add or remove
     * tasks; each loop sees a snapshot. Lookups are linear by package name. Membership in
     * changed() is by object identity, since DownloadTaskInfo does not override equals.
     */
    private final List<DownloadTaskInfo> tasks = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one request per package. start() refuses a package already here, and entries
     * leave only through cancelRunning() or onFinished.
     */
    private final Map<String, Callback.Cancelable> running = new ConcurrentHashMap<>();
    private final DbManager db;

    private DownloadManager() {
        db = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1));
        try {
            List<DownloadTaskInfo> saved = db.findAll(DownloadTaskInfo.class);
            if (saved != null) {
                for (DownloadTaskInfo task : saved) {
                    // A download that was running when the app stopped counts as failed, so it is
                    // resumed on the next Wi-Fi connection.
                    DownloadState state = task.getState();
                    if (state == DownloadState.WAITING || state == DownloadState.STARTED || state == DownloadState.LOADING) {
                        task.setState(DownloadState.FAILURE);
                    }
                    tasks.add(task);
                }
            }
        } catch (DbException e) {
            // If reading fails, the manager starts with an empty list and the error is only
            // logged.
            Logger.iCatch(Logger.TAG, "down", "DownloadManager load", e);
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The task of a package, or null. */
    public DownloadTaskInfo getDownloadTask(String packName) {
        if (packName == null) {
            return null;
        }
        for (DownloadTaskInfo task : tasks) {
            if (packName.equals(task.getPackName())) {
                return task;
            }
        }
        return null;
    }

    /** Same as getDownloadTask. */
    public DownloadTaskInfo getTask(String packName) {
        return getDownloadTask(packName);
    }

    /** Starts a new download of the task's app, replacing an older task of the same package. */
    public void addNewDownload(DownloadTaskInfo task) throws DbException {
        // Keeps one task per package. The old task's request is cancelled and the task leaves the
        // list first, so changed() drops its late callbacks.
        DownloadTaskInfo old = getDownloadTask(task.getPackName());
        if (old != null) {
            cancelRunning(old);
            tasks.remove(old);
        }
        // The path is always apkDownloadPath, then the package name, then ".apk", whatever the
        // task carried. For example, package com.a.b gives apkDownloadPath + "com.a.b.apk".
        // Nothing is inserted between the parts, so apkDownloadPath must end with a separator.
        task.setFileSavePath(AppConfig.apkDownloadPath + task.getPackName() + ".apk");
        task.setFileLength(0);
        task.setProgress(0);
        // Length and progress are zeroed and any leftover .tmp file beside the target path is
        // deleted, so no earlier partial file stays behind for the new task.
        new File(task.getFileSavePath() + ".tmp").delete();
        tasks.add(task);
        // If start() throws, the task is already in the list and stays there with no request.
        start(task);
    }

    public void addNewDownload(String downUrl, String appName, String packName, String icon, String verName, int verCode,
                               String classCode, String source, double size, long id, String md5) throws DbException {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.setDownUrl(downUrl);
        task.setAppName(appName);
        task.setPackName(packName);
        task.setIcon(icon);
        task.setVerName(verName);
        // The int version code is stored as its decimal text; for example, 27 becomes "27".
        task.setVerCode(String.valueOf(verCode));
        task.setClassCode(classCode);
        task.setSource(source);
        task.setSize(size);
        task.setId(id);
        task.setApkMd5(md5);
        addNewDownload(task);
    }

    /** Starts downloading the app of a store page; returns its task. */
    public DownloadTaskInfo addDownloadTask(AppDetailInfo detail) throws DbException {
        // The store page's size, id and md5 are not carried over: 0, 0 and null are stored
        // instead. The returned task is the one just added, found again by package name.
        addNewDownload(detail.getDownUrl(), detail.getAppName(), detail.getPackName(), detail.getIcon(), detail.getVerName(),
                detail.getVerCode(), detail.getClassCode(), detail.getSource(), 0, 0, null);
        return getDownloadTask(detail.getPackName());
    }

    /** Continues a stopped or failed download where it stopped. */
    public void resumeDownload(DownloadTaskInfo task) throws DbException {
        // Keeps one object per package: a different object for the same package takes the listed
        // one's place.
        if (getDownloadTask(task.getPackName()) != task) {
            DownloadTaskInfo old = getDownloadTask(task.getPackName());
            if (old != null) {
                tasks.remove(old);
            }
            tasks.add(task);
        }
        // Unlike addNewDownload, this keeps an existing path, length, progress and partial file,
        // so the auto-resuming request can go on from bytes already on disk.
        if (task.getFileSavePath() == null || task.getFileSavePath().isEmpty()) {
            task.setFileSavePath(AppConfig.apkDownloadPath + task.getPackName() + ".apk");
        }
        start(task);
    }

    /** Resumes every download that failed (e.g. lost the network). */
    public void resumeAllDownload() {
        for (DownloadTaskInfo task : tasks) {
            // Only FAILURE tasks restart. CANCEL tasks stay stopped, and a package with a live
            // request is skipped. A DbException is logged per task, so the loop still reaches the
            // rest.
            if (task.getState() == DownloadState.FAILURE && !running.containsKey(task.getPackName())) {
                try {
                    start(task);
                } catch (DbException e) {
                    Logger.iCatch(Logger.TAG, "down", "DownloadManager resumeAll", e);
                }
            }
        }
    }

    public void stopDownload(DownloadTaskInfo task) {
        // With a live request, the state is left to that request's onCancelled callback. Without
        // one, CANCEL is set directly, so a queued or failed task still shows as stopped.
        if (!cancelRunning(task)) {
            changed(task, DownloadState.CANCEL);
        }
    }

    /** Forgets the task (e.g. its app was uninstalled). */
    public void removeDownload(DownloadTaskInfo task) throws DbException {
        // The request is cancelled and the list entry dropped before the row is deleted. Otherwise
        // a late callback could save the row back through changed().
        cancelRunning(task);
        DownloadTaskInfo known = getDownloadTask(task.getPackName());
        if (known != null) {
            tasks.remove(known);
        }
        db.delete(task);
    }

    /** Stores a changed task (e.g. its app got installed) in place of the known one. */
    public void updateDownloadInfo(DownloadTaskInfo task) throws DbException {
        DownloadTaskInfo known = getDownloadTask(task.getPackName());
        // Follows the same replacement rule as resumeDownload. Unlike changed(), this posts
        // nothing on EventBus, so screens learn of the change only when they ask again.
        if (known != task) {
            if (known != null) {
                tasks.remove(known);
            }
            tasks.add(task);
        }
        db.saveOrUpdate(task);
    }

    /** Tasks not finished yet (queued, running, stopped or failed). */
    public int getNoSuccessTaskCount() {
        int count = 0;
        for (DownloadTaskInfo task : tasks) {
            DownloadState state = task.getState();
            // CANCEL, FAILURE and NEEDUPDATE count too. For example, tasks in WAITING, FAILURE and
            // INSTALLED give 2.
            if (state != DownloadState.SUCCESS && state != DownloadState.INSTALLED && state != DownloadState.NOEXIST) {
                count++;
            }
        }
        return count;
    }

    /** Tasks queued, running or finished but not installed. */
    public int getDownloadingAndSuccessCount() {
        int count = 0;
        for (DownloadTaskInfo task : tasks) {
            DownloadState state = task.getState();
            // Stopped and failed tasks are left out. For example, LOADING, SUCCESS and FAILURE
            // give 2.
            if (state == DownloadState.WAITING || state == DownloadState.STARTED || state == DownloadState.LOADING
                    || state == DownloadState.SUCCESS) {
                count++;
            }
        }
        return count;
    }

    private void start(final DownloadTaskInfo task) throws DbException {
        final String packName = task.getPackName();
        // A package with a live request is not started twice; the call returns without touching
        // the state.
        if (running.containsKey(packName)) {
            return;
        }
        // WAITING is saved and posted before the request exists. If the app stops in between, the
        // constructor finds the row and turns it into FAILURE. If this save throws, no request is
        // launched.
        task.setState(DownloadState.WAITING);
        db.saveOrUpdate(task);
        EventBus.getDefault().post(task);
        RequestParams params = new RequestParams(task.getDownUrl());
        params.setSaveFilePath(task.getFileSavePath());
        params.setAutoResume(true);
        // A one-slot array lets the anonymous callback read the handle, which is assigned only
        // after get() returns.
        final Callback.Cancelable[] handle = new Callback.Cancelable[1];
        handle[0] = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                changed(task, DownloadState.STARTED);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress of a task no longer in the list is ignored. Each tick updates the
                // object and posts it, but does not write to the database; only changed() saves,
                // so after a restart the progress is the last value saved there.
                if (!tasks.contains(task)) {
                    return;
                }
                // A total of 0 or less means the length is unknown, so the length already known is
                // kept.
                if (total > 0) {
                    task.setFileLength(total);
                }
                task.setProgress(current);
                task.setState(DownloadState.LOADING);
                EventBus.getDefault().post(task);
            }

            @Override
            public void onSuccess(File result) {
                // Length and progress both become the file's size, so a 4,000,000-byte file shows
                // 4,000,000 of 4,000,000, a full bar.
                task.setFileSavePath(result.getAbsolutePath());
                task.setFileLength(result.length());
                task.setProgress(result.length());
                changed(task, DownloadState.SUCCESS);
                NotifyPushDataUtil.notifyDownloadDoneEvent(CleanAppApplication.getInstance(), task);
                AppUtil.installApk(CleanAppApplication.getInstance(), task);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(Logger.TAG, "down", "DownloadManager failed " + packName + ": " + ex);
                changed(task, DownloadState.FAILURE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                changed(task, DownloadState.CANCEL);
            }

            @Override
            public void onFinished() {
                // The two-argument remove drops the entry only while it still maps to this
                // request, so a newer request for the same package stays registered.
                running.remove(packName, handle[0]);
            }
        });
        running.put(packName, handle[0]);
    }

    /** Cancels the running request of the task; false if none was running. */
    private boolean cancelRunning(DownloadTaskInfo task) {
        // Removing before cancel() means onFinished's remove finds nothing, and start() may launch
        // the package again at once.
        Callback.Cancelable request = running.remove(task.getPackName());
        if (request == null) {
            return false;
        }
        request.cancel();
        return true;
    }

    /**
     * Records and posts a state change of a known task (a replaced task's late callbacks are
     * dropped).
     */
    private void changed(DownloadTaskInfo task, DownloadState state) {
        // Checks by identity against the live list, so a replaced or removed task's callbacks stop
        // here, before any save or post.
        if (!tasks.contains(task)) {
            return;
        }
        task.setState(state);
        try {
            // A failed save is only logged and the state is still posted, so the screen and the
            // database can differ until the next successful save.
            db.saveOrUpdate(task);
        } catch (DbException e) {
            Logger.iCatch(Logger.TAG, "down", "DownloadManager save", e);
        }
        EventBus.getDefault().post(task);
    }
}
