/*
 * Lists recently changed files. A background task walks external storage for files modified in the
 * last RECENT_DAYS days and sorts them newest first. On the UI thread, show turns them into one
 * flat row list of day headers, each followed by its files, which the multi-type adapter draws.
 * pictures holds the picture rows in the same order and decides how a tap opens. Viewers report a
 * deletion through delete, which updates the disk, rows, the day's size and pictures together.
 */
package com.eldatix.clean.activity;

import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.controler.RecentFileDeleteCallback;
import com.eldatix.clean.entity.CleanRecentFileContentInfo;
import com.eldatix.clean.entity.CleanRecentHeadInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanFileBigPhotoDialog;
import com.eldatix.clean.view.CleanPicDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Recent files: the files changed on external storage in the last RECENT_DAYS days (hidden folders
 * skipped), newest first, under one header per day. A picture opens in the picture viewer (a pager
 * over all recent pictures when there are several), where it can be deleted; other files open in
 * an app for their type.
 */
public class CleanRecentFileActivity extends BaseActivity implements RecentFileDeleteCallback {

    /**
     * The cutoff is this many days before the scan starts: 7 × 86,400,000 ms back from now.
     */
    private static final int RECENT_DAYS = 7;
    /**
     * Matched against the lowercased file name, so ".JPG" also counts.
     */
    private static final String[] PICTURE_EXT = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * The adapter's own data list. Each header comes right before its files, and delete relies on
     * that order to find a file's header.
     */
    private final List<MultiItemEntity> rows = new ArrayList<>();
    /**
     * Holds the same info objects as rows, so contains and remove here match the rows themselves.
     */
    private final List<CleanRecentFileContentInfo> pictures = new ArrayList<>();
    private RecentAdapter adapter;
    private TextView emptyText;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_recent_file;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("最近文件");
        emptyText = obtainView(R.id.tv_recent_empty);
        RecyclerView recyclerView = obtainView(R.id.rv_recent_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecentAdapter(rows);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Taps on day headers do nothing.
                if (rows.get(position) instanceof CleanRecentFileContentInfo) {
                    open((CleanRecentFileContentInfo) rows.get(position));
                }
            }
        });
        ThreadTaskUtil.executeNormalTask("-CleanRecentFileActivity-scan-", new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                // int times long promotes to long, so the cutoff cannot overflow. It is computed
                // once, when the scan starts.
                collect(Environment.getExternalStorageDirectory(), System.currentTimeMillis() - RECENT_DAYS * DateUtils.DAY_IN_MILLIS, found);
                // Sorting newest first puts files of the same day next to each other, which the
                // grouping in show needs.
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(found);
                    }
                });
            }
        });
    }

    private static void collect(File dir, long since, List<File> out) {
        // listFiles returns null for an unreadable folder, which is then skipped along with
        // everything under it.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Names starting with a dot are skipped, both folders and files, so hidden trees are
            // never entered.
            if (child.getName().startsWith(".")) {
                continue;
            }
            // Folders are walked whatever their own time; only plain files are tested against the
            // cutoff.
            if (child.isDirectory()) {
                collect(child, since, out);
            } else if (child.lastModified() >= since) {
                out.add(child);
            }
        }
    }

    /** Builds the rows: a header per day (title, total size) followed by that day's files. */
    private void show(List<File> files) {
        // A new header starts whenever the day changes. For example, files at 10:00 today, 9:00
        // today and 23:00 yesterday give [today's header, file, file, yesterday's header, file].
        // Each header takes its time and title from its first, newest file.
        rows.clear();
        pictures.clear();
        CleanRecentHeadInfo head = null;
        for (File file : files) {
            int day = dayOf(file.lastModified());
            if (head == null || head.getFileTimeByDay() != day) {
                head = new CleanRecentHeadInfo();
                head.setFileTimeByDay(day);
                head.setFileDateTime(file.lastModified());
                head.setTitle(dayTitle(file.lastModified()));
                rows.add(head);
            }
            CleanRecentFileContentInfo info = new CleanRecentFileContentInfo();
            info.setFileUrl(file.getAbsolutePath());
            head.addSubItem(info);
            // The header's size is the sum of its files' lengths at scan time.
            head.setSize(head.getSize() + file.length());
            rows.add(info);
            if (isPicture(file.getName())) {
                pictures.add(info);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setText("最近" + RECENT_DAYS + "天没有新文件");
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static int dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The key is unique for each local calendar day: day 45 of year Y gives Y×1000+45.
        // DAY_OF_YEAR never exceeds 366, so two years can never collide.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static String dayTitle(long time) {
        int day = dayOf(time);
        // Today and yesterday are found by key, and yesterday's key comes from now minus 24 hours.
        // Any other day is titled with its month and day.
        if (day == dayOf(System.currentTimeMillis())) {
            return "今天";
        } else if (day == dayOf(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)) {
            return "昨天";
        }
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase();
        for (String ext : PICTURE_EXT) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private void open(CleanRecentFileContentInfo info) {
        // Files that are not pictures open in an app chosen for their type.
        if (!pictures.contains(info)) {
            FileOperationUtils.openFile(this, new File(info.getFileUrl()));
        } else if (pictures.size() > 1) {
            CleanFileBigPhotoDialog dialog = new CleanFileBigPhotoDialog(this, this);
            // Lets the pager offer deletion; a deletion comes back through delete.
            dialog.setShowDeleteDialog(true);
            // The dialog takes the pictures off the list it is given, so it gets a copy.
            dialog.show(new ArrayList<>(pictures), info);
        } else {
            // A single picture opens in the plain picture dialog, which also reports deletion
            // here.
            new CleanPicDialog(this, info.getFileUrl(), this, info).show();
        }
    }

    /** A viewer deleted the file: it goes from the disk, its row and its day's size. */
    @Override
    public void delete(CleanRecentFileContentInfo info) {
        File file = new File(info.getFileUrl());
        // The length is read before deleting, since a deleted file would report 0.
        long size = file.length();
        FileUtils.deleteFileAndFolder(file);
        // Removed from pictures first, so a later tap neither counts it nor opens it in the pager.
        pictures.remove(info);
        int index = rows.indexOf(info);
        // A negative index means the row is already gone, so nothing else is touched.
        if (index < 0) {
            return;
        }
        rows.remove(index);
        // The nearest header above the row is the file's own day, because headers come before
        // their files. The header is removed when it has no files left. It lies above index, so
        // removing the row first does not move it.
        for (int i = index - 1; i >= 0; i--) {
            if (rows.get(i) instanceof CleanRecentHeadInfo) {
                CleanRecentHeadInfo head = (CleanRecentHeadInfo) rows.get(i);
                head.removeSubItem(info);
                head.setSize(head.getSize() - size);
                if (head.getSubItems() == null || head.getSubItems().isEmpty()) {
                    rows.remove(i);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static class RecentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        RecentAdapter(List<MultiItemEntity> data) {
            super(data);
            // Row types 1 and 2 each map to a layout; convert picks the drawing by the item's
            // class.
            addItemType(1, R.layout.item_recent_file_head);
            addItemType(2, R.layout.item_recent_file_content);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity item) {
            if (item instanceof CleanRecentHeadInfo) {
                CleanRecentHeadInfo head = (CleanRecentHeadInfo) item;
                holder.setText(R.id.tv_recent_head_title, head.getTitle())
                        .setText(R.id.tv_recent_head_size, AppUtil.formetFileSize(head.getSize(), false));
            } else {
                // Name, size and time are read from the disk at draw time, not from the scan.
                File file = new File(((CleanRecentFileContentInfo) item).getFileUrl());
                holder.setText(R.id.tv_recent_name, file.getName())
                        .setText(R.id.tv_recent_desc, AppUtil.formetFileSize(file.length(), false) + "  "
                                + new SimpleDateFormat("HH:mm").format(new Date(file.lastModified())));
                FileUtils.showIconByFile((ImageView) holder.getView(R.id.iv_recent_icon), file);
            }
        }
    }
}
