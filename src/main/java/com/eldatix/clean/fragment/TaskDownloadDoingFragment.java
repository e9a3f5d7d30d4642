/*
 * Keeps tasks, a list of live DownloadTaskInfo objects, in step with the download manager.
 * refreshDataCount rebuilds the list from the saved tasks, and each EventBus event inserts,
 * replaces or drops one entry by package name, according to accepts. Every change ends in
 * notifyChanged, which redraws TaskAdapter and switches the empty view. accepts, showsProgress,
 * statusText, actionText and onAction are hooks that TaskDownloadDoneFragment overrides, so the
 * same list code serves both tabs. Registration lasts from onCreate to onDestroy, so events can
 * arrive while there is no view; the list still changes, but nothing is drawn.
 */
package com.eldatix.clean.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.adapter.BasicAdapter;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;

import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The "downloading" tab of DownloadTaskActivity: the DownloadManager's unfinished tasks with their
 * progress, to pause, continue or delete. Task changes arrive as DownloadTaskInfo events on
 * EventBus; a task moves to the "finished" tab (TaskDownloadDoneFragment) when it completes.
 */
public class TaskDownloadDoingFragment extends Fragment {

    /**
     * TaskAdapter's rows are read from this list by position, so every change must be followed by
     * notifyChanged for the screen to match.
     */
    protected final List<DownloadTaskInfo> tasks = new ArrayList<>();
    protected TaskAdapter adapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so events keep tasks current even while
        // the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_download, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_download_task);
        emptyView = view.findViewById(R.id.tv_download_task_empty);
        adapter = new TaskAdapter();
        listView.setAdapter(adapter);
        // Runs only after the adapter exists, because notifyChanged does nothing while adapter is
        // null.
        refreshDataCount();
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Whether a task of this state belongs in this tab. */
    protected boolean accepts(DownloadTaskInfo task) {
        // Every state except SUCCESS, INSTALLED and NOEXIST counts as unfinished, e.g. WAITING,
        // CANCEL and FAILURE.
        DownloadState state = task.getState();
        return state != DownloadState.SUCCESS && state != DownloadState.INSTALLED && state != DownloadState.NOEXIST;
    }

    /** Reloads the tab from the DownloadManager's tasks (as stored in its database). */
    public void refreshDataCount() {
        // Clearing first means a failed load leaves an empty tab instead of stale rows.
        tasks.clear();
        try {
            DownloadManager manager = DownloadManager.getInstance();
            // The database only tells which packages have tasks; the rows shown are the manager's
            // live objects, so a saved task the manager no longer knows is dropped.
            List<DownloadTaskInfo> saved = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1)).findAll(DownloadTaskInfo.class);
            if (saved != null) {
                for (DownloadTaskInfo task : saved) {
                    DownloadTaskInfo live = manager.getDownloadTask(task.getPackName());
                    // accepts is tested on the live state, not the saved one, so a task that
                    // finished since it was saved goes to the other tab.
                    if (live != null && accepts(live)) {
                        tasks.add(live);
                    }
                }
            }
        } catch (Exception e) {
            Logger.iCatch(Logger.TAG, "down", "TaskDownloadFragment load", e);
        }
        // Runs after the catch as well, so the list and empty view are redrawn even when loading
        // failed.
        notifyChanged();
    }

    /** Adds a task to the tab (replacing the one of the same package). */
    public void addTask(DownloadTaskInfo task) {
        // Dropping the old entry first keeps at most one row per package; the task then goes to
        // the top.
        removeTask(task.getPackName());
        tasks.add(0, task);
        notifyChanged();
    }

    /**
     * Both tabs receive every posted DownloadTaskInfo on the main thread. A task still accepted
     * replaces its row in place and keeps its position, and a new one goes to the top. A task
     * whose state left this tab, e.g. one that reached SUCCESS, is removed here, while the other
     * tab's copy of this method adds it there.
     */
    public void onEventMainThread(DownloadTaskInfo task) {
        if (accepts(task)) {
            int index = indexOf(task.getPackName());
            if (index >= 0) {
                tasks.set(index, task);
                notifyChanged();
            } else {
                addTask(task);
            }
        } else if (removeTask(task.getPackName())) {
            notifyChanged();
        }
    }

    private int indexOf(String packName) {
        for (int i = 0; i < tasks.size(); i++) {
            // Linear search by package name, the one key rows are told apart by; addTask keeps it
            // unique.
            if (tasks.get(i).getPackName().equals(packName)) {
                return i;
            }
        }
        return -1;
    }

    private boolean removeTask(String packName) {
        int index = indexOf(packName);
        if (index >= 0) {
            tasks.remove(index);
        }
        return index >= 0;
    }

    protected void notifyChanged() {
        // adapter and emptyView are both set in onCreateView, so the adapter check also covers
        // emptyView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean showsProgress() {
        return true;
    }

    /** The row's status line. */
    protected String statusText(DownloadTaskInfo task) {
        // Downloaded size first, total second, both formatted the same way by
        // AppUtil.formetFileSize.
        String sizes = AppUtil.formetFileSize(task.getProgress(), false) + "/" + AppUtil.formetFileSize(task.getFileLength(), false);
        switch (task.getState()) {
            // CANCEL and FAILURE put a label before the sizes, WAITING shows a label alone, and
            // any other state, e.g. a running download, shows only the sizes.
            case CANCEL:
                return "已暂停  " + sizes;
            case FAILURE:
                return "下载失败  " + sizes;
            case WAITING:
                return "等待中";
            default:
                return sizes;
        }
    }

    /** The row's button text. */
    protected String actionText(DownloadTaskInfo task) {
        // CANCEL and FAILURE offer resuming; every other state offers pausing.
        return task.getState() == DownloadState.CANCEL || task.getState() == DownloadState.FAILURE ? "继续" : "暂停";
    }

    /** The row's button was pressed. */
    protected void onAction(DownloadTaskInfo task) throws Exception {
        // Must agree with actionText: the same two states resume and all others stop, so the
        // button does what its text says.
        if (task.getState() == DownloadState.CANCEL || task.getState() == DownloadState.FAILURE) {
            DownloadManager.getInstance().resumeDownload(task);
        } else {
            DownloadManager.getInstance().stopDownload(task);
        }
    }

    private void delete(DownloadTaskInfo task) throws Exception {
        // The task leaves the manager before its files are deleted; the partial data may also sit
        // in a file named like the save path plus ".tmp", so both names are deleted, and
        // File.delete simply returns false for one that is missing.
        DownloadManager.getInstance().removeDownload(task);
        if (task.getFileSavePath() != null) {
            new File(task.getFileSavePath()).delete();
            new File(task.getFileSavePath() + ".tmp").delete();
        }
        // The row is also dropped locally, so the list updates even if no event follows for the
        // removed task.
        removeTask(task.getPackName());
        notifyChanged();
    }

    protected class TaskAdapter extends BasicAdapter<DownloadTaskInfo> {
        TaskAdapter() {
            // getActivity is read here, so the adapter must be built while the fragment is
            // attached, as onCreateView does.
            super(getActivity(), tasks);
        }

        @Override
        protected View getContentView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; every view in it is set again below, so nothing
            // from its earlier task stays visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_download, parent, false);
            }
            final DownloadTaskInfo task = tasks.get(position);
            ImageHelper.displayImageWithNoDefalutPicId((ImageView) convertView.findViewById(R.id.iv_task_icon), task.getIconUrl(), parent.getContext());
            ((TextView) convertView.findViewById(R.id.tv_task_name)).setText(task.getAppName());
            ((TextView) convertView.findViewById(R.id.tv_task_status)).setText(statusText(task));
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.pb_task_progress);
            progressBar.setVisibility(showsProgress() ? View.VISIBLE : View.GONE);
            // Percent of bytes done: 1,500,000 of 6,000,000 gives 1,500,000 * 100 / 6,000,000 =
            // 25; a total of 0 or less shows 0 instead of dividing by zero.
            progressBar.setProgress(task.getFileLength() > 0 ? (int) (task.getProgress() * 100 / task.getFileLength()) : 0);
            TextView action = (TextView) convertView.findViewById(R.id.tv_task_action);
            action.setText(actionText(task));
            // Fresh listeners bind the row's current task, so a recycled row never acts on the
            // task it showed before.
            action.setOnClickListener(new RowClick(task, false));
            convertView.findViewById(R.id.tv_task_delete).setOnClickListener(new RowClick(task, true));
            return convertView;
        }
    }

    /**
     * One listener class serves both row buttons; the delete flag picks between delete and
     * onAction.
     */
    private class RowClick implements View.OnClickListener {
        private final DownloadTaskInfo task;
        private final boolean delete;

        RowClick(DownloadTaskInfo task, boolean delete) {
            this.task = task;
            this.delete = delete;
        }

        @Override
        public void onClick(View v) {
            try {
                if (delete) {
                    delete(task);
                } else {
                    onAction(task);
                }
            } catch (Exception e) {
                Logger.iCatch(Logger.TAG, "down", "TaskDownloadFragment action", e);
            }
        }
    }
}
