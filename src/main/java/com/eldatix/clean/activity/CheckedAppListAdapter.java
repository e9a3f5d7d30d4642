/*
 * Lists the device's non-system apps with check boxes. loadUserApps gathers and sorts them off the
 * main thread, setApps loads them with their labels and the checked package names, and toggle
 * flips one package and reports it. The checked set holds package names, not positions, so a
 * checked state stays with its app when the list is reloaded in another order.
 */
package com.eldatix.clean.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.clean.adapter.BasicAdapter;
import com.mc.clean.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Installed user apps, each with a check box, for the per-app settings of the white-list and
 * notification screens. A tap flips the app's check and reports it to the listener.
 */
class CheckedAppListAdapter extends BasicAdapter<ApplicationInfo> {

    interface OnCheckChangeListener {
        void onCheckChanged(String packageName, boolean checked);
    }

    /**
     * labels is index-aligned with mList; setApps fills both together, so getContentView can read
     * labels.get(position).
     */
    private final List<String> labels = new ArrayList<>();
    private final Set<String> checked = new HashSet<>();
    private final OnCheckChangeListener listener;

    CheckedAppListAdapter(Context context, OnCheckChangeListener listener) {
        super(context, null);
        this.listener = listener;
    }

    /**
     * Installed apps that are not system apps and not this app, sorted by label. Slow: call it
     * off the main thread and hand the result to setApps.
     */
    static List<ApplicationInfo> loadUserApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> result = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // FLAG_SYSTEM also marks updated system apps, so those are left out as well.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                result.add(info);
            }
        }
        Collections.sort(result, new ApplicationInfo.DisplayNameComparator(pm));
        return result;
    }

    void setApps(List<ApplicationInfo> list, Set<String> checkedPackages) {
        mList.clear();
        labels.clear();
        mList.addAll(list);
        for (ApplicationInfo info : list) {
            // Labels are loaded once here, not on every bind.
            labels.add(String.valueOf(info.loadLabel(mContext.getPackageManager())));
        }
        checked.clear();
        checked.addAll(checkedPackages);
        notifyDataSetChanged();
    }

    void toggle(int position) {
        String packageName = mList.get(position).packageName;
        // remove returns true when the package was checked, so nowChecked is the new state.
        // Checked before gives false and nothing is re-added; unchecked before gives true and it
        // is added.
        boolean nowChecked = !checked.remove(packageName);
        if (nowChecked) {
            checked.add(packageName);
        }
        notifyDataSetChanged();
        // The listener runs after the rows are refreshed, on the thread that called toggle.
        listener.onCheckChanged(packageName, nowChecked);
    }

    @Override
    protected View getContentView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent; recycled rows are rebound in full below.
            convertView = View.inflate(mContext, R.layout.item_screens2_checked_app, null);
        }
        ApplicationInfo info = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageDrawable(info.loadIcon(mContext.getPackageManager()));
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(labels.get(position));
        ((CheckBox) convertView.findViewById(R.id.cb_app_check)).setChecked(checked.contains(info.packageName));
        return convertView;
    }
}
