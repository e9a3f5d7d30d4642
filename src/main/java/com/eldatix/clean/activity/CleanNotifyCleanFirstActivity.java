/*
 * Gate screen for notification clean. The button sends the user to the system's
 * notification-access settings, and askedForAccess records that trip. onResume then either hands
 * over to the clean page once access exists, or warns once that access is still off.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

/**
 * Introduces notification clean while the app lacks notification access. The button opens the
 * system's notification-access settings; once access is granted, the notification clean switch is
 * turned on and the notification clean page takes over, with this screen's extras.
 */
public class CleanNotifyCleanFirstActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by the button and cleared after the warning. It makes the toast appear once per
     * trip to settings, not on every resume.
     */
    private boolean askedForAccess = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_notify_first;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("通知栏清理");
        obtainView(R.id.btn_notify_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        askedForAccess = true;
        try {
            // If the notification-listener settings screen cannot be opened, the general settings
            // screen opens instead.
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
        // Both settings screens are outside this app, so the toast tells the user which entry to
        // enable.
        Toast.makeText(this, "请找到" + getString(R.string.app_name) + "并开启通知使用权", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first show, so a user who already granted access goes straight
        // to the clean page. finish keeps this gate out of the back stack.
        if (AppUtil.isNotifyPermissionEnabled()) {
            PrefsCleanUtil.getInstance().putBoolean("clean_notify_clean_switch", true);
            Intent intent = new Intent(this, CleanNotifyCleanActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        } else if (askedForAccess) {
            // Reset so that returning again without a new trip to settings shows no toast.
            askedForAccess = false;
            Toast.makeText(this, "未开启通知使用权，无法清理通知栏", Toast.LENGTH_SHORT).show();
        }
    }
}
