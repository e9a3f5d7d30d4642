/*
 * Shows the user's apps with check boxes and stores the ticked package names as the memory-clean
 * white list. The stored list is read once into whiteList at start. The apps load on a background
 * task and reach the adapter on the UI thread, with the white list as the set to tick. Every tick
 * change then rewrites the whole stored list.
 */
package com.eldatix.clean.activity;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mc.clean.R;
import com.eldatix.clean.entity.UserUnCheckedData;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Memory-clean white list: checked apps are kept running by the memory clean, which reads the same
 * list (Constants.CLEAN_USER_UNCHECKED_MEMORY) and leaves them unchecked.
 */
public class CleanMemoryWhiteListActivity extends BaseActivity implements CheckedAppListAdapter.OnCheckChangeListener {

    private CheckedAppListAdapter adapter;
    /**
     * The only in-memory copy of the white list. It holds each package at most once, because
     * onCheckChanged removes a name before it adds it back.
     */
    private final List<String> whiteList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_app_check_list;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("加速白名单");
        // The layout is shared with the notification settings screen, and its switch row has no
        // use here.
        obtainView(R.id.rl_notify_switch).setVisibility(View.GONE);
        UserUnCheckedData data = PrefsCleanUtil.getInstance().getObject(Constants.CLEAN_USER_UNCHECKED_MEMORY, UserUnCheckedData.class);
        // A missing object or a null list means nothing has been stored yet, so the list starts
        // empty.
        if (data != null && data.getList() != null) {
            whiteList.addAll(data.getList());
        }
        adapter = new CheckedAppListAdapter(this, this);
        ListView listView = obtainView(R.id.lv_apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggle(position);
            }
        });
        ThreadTaskUtil.executeNormalTask("-CleanMemoryWhiteListActivity-loadApps-", new Runnable() {
            @Override
            public void run() {
                final List<ApplicationInfo> apps = CheckedAppListAdapter.loadUserApps(CleanMemoryWhiteListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The HashSet is built from whiteList at this moment. Ticks made later
                        // change whiteList, not this set.
                        adapter.setApps(apps, new HashSet<>(whiteList));
                    }
                });
            }
        });
    }

    @Override
    public void onCheckChanged(String packageName, boolean checked) {
        // Removing first keeps the list free of duplicates: ticking a package twice still leaves
        // one entry, and unticking leaves none.
        whiteList.remove(packageName);
        if (checked) {
            whiteList.add(packageName);
        }
        // The full list is saved on every change, so the stored value always matches whiteList.
        UserUnCheckedData data = new UserUnCheckedData();
        data.setList(new ArrayList<>(whiteList));
        PrefsCleanUtil.getInstance().putObject(Constants.CLEAN_USER_UNCHECKED_MEMORY, data);
    }
}
