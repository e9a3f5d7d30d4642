/*
 * Shows a dialog-style notice built from intent extras and acts on one tap. Clean deletes each
 * root folder on a background task, and more forwards the per-app size map to
 * CleanUninstallRootPathListActivity. Any tap, cancel included, closes the screen. Enter and exit
 * animations are suppressed by overridePendingTransition(0, 0) in onCreate and finish.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.mc.clean.R;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.ArrayList;

/**
 * Reminder that CleanRealAliveService's scan found leftovers of uninstalled apps: their size
 * ("cleanDeleteFileSize"), app names ("rootname") and root folders ("rootdata"). Clean deletes the
 * folders; "more" opens the leftover list with the per-app sizes ("garbageNameSizeMap").
 */
public class CleanDeteleRootFileActivity extends Activity implements View.OnClickListener {

    private ArrayList<String> rootPaths;
    private long cleanSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_delete_file);
        rootPaths = getIntent().getStringArrayListExtra("rootdata");
        cleanSize = getIntent().getLongExtra("cleanDeleteFileSize", 0L);
        ArrayList<String> names = getIntent().getStringArrayListExtra("rootname");
        // With no folders to delete there is nothing to show, so the screen closes before any view
        // is filled.
        if (rootPaths == null || rootPaths.isEmpty()) {
            finish();
            return;
        }
        ((TextView) findViewById(com.seldeno.next.R.id.tv_title)).setText("发现卸载残留");
        // Names are joined with "、"; missing names give an empty prefix.
        String apps = names == null ? "" : TextUtils.join("、", names);
        ((TextView) findViewById(R.id.tv_desc)).setText(Html.fromHtml(apps + "已卸载，发现<font color='#ff6600'>"
                + AppUtil.formetSizeThreeNumber(cleanSize) + "</font>残留文件,建议清理"));
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_clean).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clean) {
            // The list is captured for the background task; the screen finishes right after,
            // without waiting for the deletion.
            final ArrayList<String> paths = rootPaths;
            ThreadTaskUtil.executeNormalTask("-CleanDeteleRootFileActivity-delete-", new Runnable() {
                @Override
                public void run() {
                    for (String path : paths) {
                        FileOperationUtils.deleteDir(path);
                    }
                }
            });
            // The toast reports the size from the extra, not a measured result.
            ToastUitl.show("已清理卸载残留" + AppUtil.formetSizeThreeNumber(cleanSize), 500);
        } else if (v.getId() == R.id.tv_more) {
            Intent intent = new Intent(this, CleanUninstallRootPathListActivity.class);
            // NEW_TASK starts the list screen in a new task, and EXCLUDE_FROM_RECENTS keeps that
            // task out of recents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The map is passed on unchanged, or as null when this screen got none.
            intent.putExtra("garbageNameSizeMap", getIntent().getSerializableExtra("garbageNameSizeMap"));
            intent.putExtra("clean_comefrom", "CleanDeteleRootFileActivity");
            startActivity(intent);
        }
        // Reached on every click, so cancel needs no branch of its own.
        finish();
    }

    @Override
    public void finish() {
        // super.finish runs first, then the zero transition replaces the default exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }
}
