/*
 * Pops up a panel with a scale animation and waits for one choice. Open stores true at once when
 * usage access is already granted; otherwise it sends the user to the usage access settings and
 * decides in onActivityResult. Every path ends in enableDesktopOnly or a plain finish.
 */
package com.eldatix.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

/**
 * Opened by a tap on the float ball in its "只在桌面显示？" mode: a small panel pops up and offers
 * to show the ball on the desktop only. That needs usage access (to tell the launcher is in front);
 * the choice is stored as "clean_is_only_show_destop_float", as on the float window settings page.
 */
public class CleanFloatOnDeskAnimActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_USAGE_ACCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_clean_float_on_desk);
        View panel = findViewById(R.id.ll_float_desk_panel);
        // Grows from 30% to full size around the panel's center, over 300 ms.
        ScaleAnimation popIn = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        popIn.setDuration(300);
        panel.startAnimation(popIn);
        findViewById(R.id.btn_float_desk_open).setOnClickListener(this);
        findViewById(R.id.btn_float_desk_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_float_desk_open) {
            if (AppUtil.hasStatAccessPermision(this)) {
                enableDesktopOnly(true);
            } else {
                try {
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_USAGE_ACCESS);
                } catch (Exception e) {
                    enableDesktopOnly(false);
                }
            }
        } else {
            // Cancel closes without writing the preference.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_USAGE_ACCESS) {
            // The result code is ignored; the permission is checked again, so only granting it in
            // settings leads to true.
            enableDesktopOnly(AppUtil.hasStatAccessPermision(this));
        }
    }

    private void enableDesktopOnly(boolean enabled) {
        // false is written too, so a refusal also replaces an earlier setting.
        PrefsCleanUtil.getInstance().putBoolean("clean_is_only_show_destop_float", enabled);
        Toast.makeText(this, enabled ? "悬浮窗将只在桌面显示" : "未获得授权，悬浮窗显示方式不变", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the exit animation, as onCreate drops the enter one.
        overridePendingTransition(0, 0);
    }
}
