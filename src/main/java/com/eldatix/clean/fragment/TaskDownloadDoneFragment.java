/*
 * Reuses the downloading tab's list, event and row code and swaps only the hooks: it keeps SUCCESS
 * and INSTALLED tasks, hides the progress bar, and its button installs or opens the app instead of
 * pausing or resuming. Deleting still goes through the inherited delete.
 */
package com.eldatix.clean.fragment;

import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.util.AppUtil;

/**
 * The "finished" tab of DownloadTaskActivity: downloaded apps, to install (or open once installed)
 * or delete.
 */
public class TaskDownloadDoneFragment extends TaskDownloadDoingFragment {

    @Override
    protected boolean accepts(DownloadTaskInfo task) {
        // Complements the parent's accepts except for NOEXIST, which neither tab shows.
        return task.getState() == DownloadState.SUCCESS || task.getState() == DownloadState.INSTALLED;
    }

    /** Reloads the tab, e.g. after an app got installed. */
    public void reFresh() {
        refreshDataCount();
    }

    @Override
    protected boolean showsProgress() {
        return false;
    }

    @Override
    protected String statusText(DownloadTaskInfo task) {
        return AppUtil.formetFileSize(task.getFileLength(), false) + (task.getState() == DownloadState.INSTALLED ? "  已安装" : "  下载完成");
    }

    @Override
    protected String actionText(DownloadTaskInfo task) {
        // Must match onAction: INSTALLED opens the app, and the other accepted state, SUCCESS,
        // installs it.
        return task.getState() == DownloadState.INSTALLED ? "打开" : "安装";
    }

    @Override
    protected void onAction(DownloadTaskInfo task) {
        if (task.getState() == DownloadState.INSTALLED) {
            AppUtil.startApk(task);
        } else {
            AppUtil.installApk(getActivity(), task);
        }
    }
}
