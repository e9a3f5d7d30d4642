/*
 * Scans external storage on a background task for files of 10 MiB or more and shows them biggest
 * first. The files list handed to the adapter is changed only on the main thread: the scan builds
 * its own list and hands it over through runOnUiThread. A check-box tap flips a file's flag and
 * refreshes the delete button's size label. Confirming the reused dialog removes the ticked rows
 * at once and deletes their files on another background task.
 */
package com.eldatix.clean.activity;

import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanBigFilesManagerAdapter;
import com.eldatix.clean.filemanager.CleanFileManagerInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Big files: every file of at least BIG_FILE_SIZE on external storage (hidden folders skipped),
 * biggest first. A row opens its file; ticked files are deleted after a confirmation.
 */
public class CleanBigFilesManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly this size counts, because collect
     * compares with >=.
     */
    static final long BIG_FILE_SIZE = 10L * 1024 * 1024;

    private final List<CleanFileManagerInfo> files = new ArrayList<>();
    private CleanBigFilesManagerAdapter adapter;
    private Button deleteButton;
    private TextView emptyText;
    private CleanWxDeleteDialog deleteDialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_big_files;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("大文件管理");
        RecyclerView recyclerView = obtainView(R.id.rv_big_files);
        deleteButton = obtainView(R.id.btn_big_files_delete);
        emptyText = obtainView(R.id.tv_big_files_empty);
        deleteButton.setOnClickListener(this);
        adapter = new CleanBigFilesManagerAdapter(this, files);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // position indexes files directly, the same list handed to the adapter.
                CleanFileManagerInfo info = files.get(position);
                if (view.getId() == R.id.cb_app_check) {
                    info.setChecked(!info.isChecked());
                    adapter.notifyItemChanged(position);
                    refreshButton();
                } else {
                    // A click on any other child view opens the file.
                    FileOperationUtils.openFile(CleanBigFilesManagerActivity.this, info.getFile());
                }
            }
        });
        // Called before the scan, so the button starts disabled with the plain delete label.
        refreshButton();
        ThreadTaskUtil.executeNormalTask("-CleanBigFilesManagerActivity-scan-", new Runnable() {
            @Override
            public void run() {
                // Results gather in a local list, so the shared files list is never touched off
                // the main thread.
                final List<CleanFileManagerInfo> found = new ArrayList<>();
                collect(Environment.getExternalStorageDirectory(), found);
                Collections.sort(found, new Comparator<CleanFileManagerInfo>() {
                    @Override
                    public int compare(CleanFileManagerInfo a, CleanFileManagerInfo b) {
                        // The arguments are reversed to sort by descending size: a 30 MB file
                        // sorts before a 12 MB one.
                        return Long.compare(b.getFile().length(), a.getFile().length());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        files.addAll(found);
                        adapter.notifyDataSetChanged();
                        // The empty text is set only after the scan, so it never shows while
                        // scanning.
                        emptyText.setText("没有找到大文件");
                        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private static void collect(File dir, List<CleanFileManagerInfo> out) {
        File[] children = dir.listFiles();
        // listFiles returns null for unreadable or non-directory paths; those branches are
        // skipped.
        if (children == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (File child : children) {
            // Names starting with a dot are skipped, whether file or folder, along with everything
            // under them.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else if (child.length() >= BIG_FILE_SIZE) {
                CleanFileManagerInfo info = new CleanFileManagerInfo();
                info.setFile(child);
                // Row text is the last-modified date as yyyy-MM-dd, two spaces, then the parent
                // folder path.
                info.setContent(format.format(new Date(child.lastModified())) + "  " + child.getParent());
                out.add(info);
            }
        }
    }

    /**
     * Sums the current on-disk lengths of checked files; with nothing checked it returns 0.
     */
    private long checkedSize() {
        long size = 0;
        for (CleanFileManagerInfo info : files) {
            if (info.isChecked()) {
                size += info.getFile().length();
            }
        }
        return size;
    }

    private void refreshButton() {
        long size = checkedSize();
        // A zero size disables the button and drops the size from the label; otherwise the
        // formatted size follows the delete label.
        deleteButton.setEnabled(size > 0);
        deleteButton.setText(size > 0 ? getString(R.string.clean_delete) + " " + AppUtil.formetFileSize(size, false) : getString(R.string.clean_delete));
    }

    @Override
    public void onClick(View v) {
        // The dialog is built once and reused; only its content changes per click.
        if (deleteDialog == null) {
            deleteDialog = new CleanWxDeleteDialog(this, new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    deleteDialog.dismiss();
                    deleteChecked();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
            deleteDialog.setBtnSureText(getString(R.string.clean_delete));
        }
        // The count is taken fresh on each click, since ticks change between clicks.
        int count = 0;
        for (CleanFileManagerInfo info : files) {
            count += info.isChecked() ? 1 : 0;
        }
        deleteDialog.setDialogContent("您勾选了" + count + "个文件,删除后将无法找回");
        deleteDialog.show();
    }

    private void deleteChecked() {
        // Taken before the loop below removes the checked rows, because checkedSize only sees
        // files still listed.
        final long size = checkedSize();
        final List<File> doomed = new ArrayList<>();
        for (Iterator<CleanFileManagerInfo> it = files.iterator(); it.hasNext(); ) {
            CleanFileManagerInfo info = it.next();
            if (info.isChecked()) {
                doomed.add(info.getFile());
                // Iterator.remove allows removal during the walk without
                // ConcurrentModificationException.
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
        refreshButton();
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // The rows are gone already; deletion runs on a background task over the copied doomed
        // list.
        ThreadTaskUtil.executeNormalTask("-CleanBigFilesManagerActivity-delete-", new Runnable() {
            @Override
            public void run() {
                for (File file : doomed) {
                    FileUtils.deleteFileAndFolder(file);
                }
            }
        });
        // The toast reports the size captured before removal and the number of removed rows.
        Toast.makeText(this, "释放内存" + AppUtil.formetFileSize(size, false) + "，成功清理" + doomed.size() + "个文件", Toast.LENGTH_SHORT).show();
    }
}
