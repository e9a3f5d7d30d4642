package com.eldatix.clean.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.download.SystemDownloadManager;
import com.eldatix.clean.util.AppConfig;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.io.File;

/**
 * Offers the new version found by the update check (has_big_version, updateDesc and
 * updateDownloadUrl in the prefs). "Update" installs the downloaded package when it already holds
 * that version, and otherwise starts its download. A forced update (isForce for that version)
 * has no "later" button and cannot be closed.
 */
public class CleanUpdateDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final int newVersion;
    private final boolean force;

    public CleanUpdateDialog(Activity activity) {
        super(activity, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_clean_confirm);
        this.activity = activity;
        PrefsCleanUtil prefs = PrefsCleanUtil.getInstance();
        newVersion = prefs.getInt("has_big_version", 0);
        force = prefs.getInt(newVersion + "isForce", 0) == 1;
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.views_update_title);
        ((TextView) findViewById(R.id.tv_dialog_top_content)).setText(prefs.getString("updateDesc", ""));
        Button later = (Button) findViewById(R.id.btn_cancle);
        later.setText(R.string.views_update_later);
        later.setOnClickListener(this);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        Button update = (Button) findViewById(R.id.btn_sure);
        update.setText(R.string.views_update_now);
        update.setOnClickListener(this);
        setCancelable(!force);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            update();
            if (force) {
                return;
            }
        }
        dismiss();
    }

    private void update() {
        File apk = new File(AppConfig.toutiaoUpdateDownPath);
        if (apk.exists() && FileUtils.getApkVersionFromPath(activity, apk.getPath()) >= newVersion) {
            AppUtil.installApkNormal(activity, apk);
            return;
        }
        String url = PrefsCleanUtil.getInstance().getString("updateDownloadUrl", "");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, R.string.views_update_no_url, Toast.LENGTH_SHORT).show();
            return;
        }
        apk.delete();
        SystemDownloadManager.downLoad(activity, url, AppConfig.toutiaoUpdateDownPath);
        Toast.makeText(activity, R.string.views_update_downloading, Toast.LENGTH_SHORT).show();
    }
}
