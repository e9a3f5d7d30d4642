/*
 * Settings for notification clean: an on/off switch stored under "clean_notify_clean_switch", and
 * a list of user apps ticked when their notifications are collected. The apps load on a background
 * task, where an app counts as collected unless its package is in UncheckedListManager's notify
 * list. Each tick change goes straight to the manager. The back key returns RESULT_OK and, when
 * this screen was not opened from the clean page and the switch is on, opens the clean page and
 * passes clean_comefrom on.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.mc.clean.R;
import com.eldatix.clean.entity.UserUnCheckedData;
import com.eldatix.clean.manager.UncheckedListManager;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Notification clean settings: the on/off switch ("clean_notify_clean_switch", read by
 * NotifyCleanService) and, while on, the apps whose notifications are collected (unchecked apps go
 * to UncheckedListManager's notify list). Turned on from outside the notification clean page, it
 * leads there on the way back.
 */
public class CleanNotifySetting extends BaseActivity implements CheckedAppListAdapter.OnCheckChangeListener {

    private CheckedAppListAdapter adapter;
    private ListView listView;
    /**
     * Taken from the "clean_content" extra, which is false when absent. It decides whether the
     * back key also opens the clean page.
     */
    private boolean fromCleanPage;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_app_check_list;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("通知栏清理设置");
        fromCleanPage = getIntent().getBooleanExtra("clean_content", false);
        adapter = new CheckedAppListAdapter(this, this);
        listView = obtainView(R.id.lv_apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggle(position);
            }
        });
        CheckBox switchBox = obtainView(R.id.cb_notify_switch);
        // The switch defaults to on when never stored, matching the default read in onBackPressed.
        boolean on = PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true);
        switchBox.setChecked(on);
        // The list is only hidden while the switch is off; the stored ticks are kept.
        listView.setVisibility(on ? View.VISIBLE : View.GONE);
        switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every flip is stored at once; the screen has no save step.
                PrefsCleanUtil.getInstance().putBoolean("clean_notify_clean_switch", isChecked);
                listView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        ThreadTaskUtil.executeNormalTask("-CleanNotifySetting-loadApps-", new Runnable() {
            @Override
            public void run() {
                final List<ApplicationInfo> apps = CheckedAppListAdapter.loadUserApps(CleanNotifySetting.this);
                UserUnCheckedData unchecked = UncheckedListManager.getInstance().getNotifyUncheckedList();
                final Set<String> collected = new HashSet<>();
                for (ApplicationInfo app : apps) {
                    // A null object or a null list means every app is collected. For example, apps
                    // A, B and C with B unchecked give the collected set {A, C}.
                    if (unchecked == null || unchecked.getList() == null || !unchecked.getList().contains(app.packageName)) {
                        collected.add(app.packageName);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setApps(apps, collected);
                    }
                });
            }
        });
    }

    @Override
    public void onCheckChanged(String packageName, boolean checked) {
        // The manager holds the only copy of the notify list; this screen keeps none, so nothing
        // here needs to be saved on exit.
        UncheckedListManager.getInstance().addOrDeleteNotify(packageName, checked);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the screen finishes, so the caller always receives RESULT_OK on
        // back.
        setResult(RESULT_OK);
        if (!fromCleanPage && PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_switch", true)) {
            Intent intent = new Intent(this, CleanNotifyCleanActivity.class);
            intent.putExtra("clean_comefrom", getIntent().getStringExtra("clean_comefrom"));
            startActivity(intent);
        }
        // super runs after the clean page is started, so this screen finishes with the clean page
        // on top.
        super.onBackPressed();
    }
}
