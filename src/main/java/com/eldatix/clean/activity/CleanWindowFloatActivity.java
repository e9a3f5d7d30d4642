/*
 * Settings screen with two toggles: one for the floating window and one that limits it to the
 * desktop. The float toggle stores its preference, asks CleanFloatPermissionUtil for the overlay
 * permission and starts FloatService. That toggle is then confirmed either at once or in onResume,
 * through awaitingPermissionResult. The desktop-only toggle needs usage-stats access, which is
 * requested through a dialog and settled in onActivityResult. On open, syncFloatPermission
 * restores both toggles from preferences and current permissions, and warns when a previously held
 * overlay permission is gone.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.mc.clean.R;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.service.FloatService;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanFloatPermissionUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.DialogOneBtn;

/**
 * 悬浮窗设置页
 */
public class CleanWindowFloatActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View launcherLayout, settingWindowLayout;
    private ToggleButton launcherSwitch, floatSwitch;
    /**
     * Read once on open from the "float_setting" preference, which falls back to CLEAN_XFK_SWITCH
     * and then to false when neither key is stored.
     */
    private boolean floatEnabled = false;
    private CleanFloatPermissionUtil floatPermissionUtil;
    /**
     * Set when the user has been sent to grant the overlay permission; onResume rechecks the
     * permission once and then clears it.
     */
    boolean awaitingPermissionResult;
    private static final int REQUEST_USAGE_ACCESS = 1101;

    @Override
    public int getContentViewId() {
        return R.layout.clean_window_float_activity;
    }

    @Override
    public void initViewAndData() {
        setBackTitle(R.string.clean_setting_Suspension);
        launcherLayout = obtainView(R.id.show_launcher_layout);
        launcherSwitch = (ToggleButton) findViewById(R.id.show_launcher_bt);
        settingWindowLayout = obtainView(R.id.setting_window_layout);
        floatSwitch = (ToggleButton) findViewById(R.id.setting_window_bt);
        floatEnabled = PrefsCleanUtil.getInstance().getBoolean("float_setting",
                PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_XFK_SWITCH, false));
        awaitingPermissionResult = false;
        bindListeners();
        syncFloatPermission();
    }

    private void syncFloatPermission() {
        floatPermissionUtil = new CleanFloatPermissionUtil();
        if (floatEnabled) {
            boolean isAdaptation = floatPermissionUtil.isAdaptation();
            boolean hasAppOps = AppUtil.getAppOps(CleanAppApplication.getInstance());
            // Either check counts as granted. The "clean_vivo_float_permission_special" flag
            // records that the permission was held once, so a later open that finds both checks
            // false shows the lost-permission dialog instead of doing nothing.
            if (isAdaptation || hasAppOps) {
                PrefsCleanUtil.getInstance().putBoolean("clean_vivo_float_permission_special", true);
                floatSwitch.setChecked(true);
            } else if (PrefsCleanUtil.getInstance().getBoolean("clean_vivo_float_permission_special", false)) {
                showFloatPermissionLostDialog();
            }
        }
        // The desktop-only toggle mirrors AppUtil's current answer whether or not the float
        // setting is enabled.
        if (AppUtil.isOnlyShowDesTopFloat()) {
            launcherSwitch.setChecked(true);
        } else {
            launcherSwitch.setChecked(false);
        }
    }

    private void bindListeners() {
        launcherLayout.setOnClickListener(this);
        settingWindowLayout.setOnClickListener(this);
        floatSwitch.setOnCheckedChangeListener(this);
        launcherSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_window_layout: {
                UmengAgent.onEvent(this, "c_switchfol");
                if (floatSwitch.isChecked()) {
                    UmengAgent.onEvent(this, "clean_suspensionwindow_secondary_close_click");
                    // Turning off only stores the preference and unchecks the toggle; FloatService
                    // is not stopped here.
                    PrefsCleanUtil.getInstance().putBoolean("float_setting", false);
                    floatSwitch.setChecked(false);
                } else {
                    UmengAgent.onEvent(this, "clean_suspensionwindow_open_function_click");
                    // The preference is stored as on before the permission is known, so it stays
                    // true even if the user never grants it.
                    PrefsCleanUtil.getInstance().putBoolean("float_setting", true);
                    floatPermissionUtil.checkMode(this, "settingActivity");
                    // Set after checkMode so that coming back from any permission screen it opened
                    // makes onResume recheck app ops.
                    awaitingPermissionResult = true;
                    try {
                        // FloatService is started only when it is not already running, with
                        // startForegroundService or startService chosen by
                        // AppUtil.isStartForegroundService. An exception from either call is
                        // caught, and the check below still runs.
                        if (!AppUtil.isRunning(CleanWindowFloatActivity.this, "com.eldatix.clean.service.FloatService")) {
                            if (AppUtil.isStartForegroundService(this)) {

                                startForegroundService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                            } else {
                                startService(new Intent(CleanAppApplication.getInstance(), FloatService.class));
                            }

                        }
                    }catch (Exception e){}
                    // If the permission is already held, the toggle is checked now; otherwise it
                    // stays unchecked until onResume sees app ops granted.
                    if (floatPermissionUtil.isAdaptation() || AppUtil.getAppOps(CleanAppApplication.getInstance())) {
                        floatSwitch.setChecked(true);
                    }
                }

                break;
            }
            case R.id.show_launcher_layout: {
                if (launcherSwitch.isChecked()) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_is_only_show_destop_float", false);
                    launcherSwitch.setChecked(false);
                } else {
                    // Without usage-stats access, the preference is left unset and the dialog
                    // leads to the settings screen. The toggle is checked either way, and
                    // onActivityResult later sets both the preference and the toggle from the
                    // actual permission.
                    if (!AppUtil.hasStatAccessPermision(this))
                        showUsageAccessDialog();
                    else PrefsCleanUtil.getInstance().putBoolean("clean_is_only_show_destop_float", true);

                    UmengAgent.onEvent(this, "clean_onlyonthedesktop_open_function_click");
                    launcherSwitch.setChecked(true);
                }

                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_USAGE_ACCESS) {
            Logger.i(Logger.TAG, "topActivity", "CleanWindowFloatActivity---onActivityResult--- " + AppUtil.hasStatAccessPermision(this));
            // The permission is read again on return, so a user who backs out without granting
            // leaves the preference false and the toggle unchecked.
            if (AppUtil.hasStatAccessPermision(this)) {
                PrefsCleanUtil.getInstance().putBoolean("clean_is_only_show_destop_float", true);
                launcherSwitch.setChecked(true);
            } else {
                PrefsCleanUtil.getInstance().putBoolean("clean_is_only_show_destop_float", false);
                launcherSwitch.setChecked(false);
            }
        }

    }

    private void showUsageAccessDialog() {
        DialogOneBtn dialogOneBtn = new DialogOneBtn(this, new DialogOneBtn.DialogListener() {
            @Override
            public void doClick() {
                PrefsCleanUtil.getInstance().putBoolean("clean_click_desktop_jurisdiction", true);
                try {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, REQUEST_USAGE_ACCESS);
                } catch (Exception e) {
                    // If the usage access settings screen cannot be opened, the general settings
                    // open instead. This launch is not for a result, so onActivityResult does not
                    // run for it.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                }
            }

            @Override
            public void doDismiss(boolean dontwarn) {


            }
        });
        dialogOneBtn.setDialogTitle("开启只在桌面显示");
        dialogOneBtn.setDialogContent("开启授权后，悬浮窗不会悬浮在其他应用上方");
        dialogOneBtn.setDialogBtnText("立即授权");
        dialogOneBtn.setDialogBtnTextColor(getResources().getColor(R.color.clean_theme_color));
        dialogOneBtn.setCanceledOnTouchOutside(false);
        dialogOneBtn.show();

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.setting_window_bt) {
        } else if (id == R.id.show_launcher_bt) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The flag is used once per return. Only the app ops check is made here, and a negative
        // result leaves the toggle as it was.
        if (awaitingPermissionResult) {
            if (AppUtil.getAppOps(CleanAppApplication.getInstance())) {
                PrefsCleanUtil.getInstance().putBoolean("clean_vivo_float_permission_special", true);
                floatSwitch.setChecked(true);
            }
            awaitingPermissionResult = false;
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFloatPermissionLostDialog() {
        // Set before the dialog shows, so that returning from the system screen opened by
        // jump2System makes onResume recheck the permission.
        awaitingPermissionResult = true;
        DialogOneBtn dialogOneBtn = new DialogOneBtn(this, new DialogOneBtn.DialogListener() {
            @Override
            public void doClick() {
                floatPermissionUtil.jump2System();
            }

            @Override
            public void doDismiss(boolean dontwarn) {


            }
        });
        dialogOneBtn.setDialogTitle("悬浮窗权限丢失");
        dialogOneBtn.setDialogContent("\"桌面悬浮窗\"功能将受到影响,建议立即修复!");
        dialogOneBtn.setDialogBtnText("立即修复");
        dialogOneBtn.setDialogBtnTextColor(getResources().getColor(R.color.clean_theme_color));
        dialogOneBtn.setCanceledOnTouchOutside(false);
        dialogOneBtn.show();
    }

}
