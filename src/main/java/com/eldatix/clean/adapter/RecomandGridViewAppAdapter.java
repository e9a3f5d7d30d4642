/*
 * Binds a grid of recommended apps. Each cell builds a fresh DownloadTaskInfo from its ApkInfo, so
 * that DownloadButtonHelper can draw the button and act on taps. After any tap the whole grid is
 * redrawn. reflashViewItem lets the host trigger a redraw when a download of one of these packages
 * changes.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.ApkInfo;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

/**
 * The clean-finish page's grid of hot apps: icon, name and a download button per app; a tap on the cell
 * or the button does what the button shows (download, stop, install, open).
 */
public class RecomandGridViewAppAdapter extends BasicAdapter<ApkInfo> {

    /** @param type the host's grid kind (1: the finish page's header grid); every kind binds alike */
    public RecomandGridViewAppAdapter(Context context, List<ApkInfo> list, int type) {
        super(context, list);
    }

    @Override
    protected View getContentView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recommend_grid_app, parent, false);
        }
        ApkInfo app = mList.get(position);
        // A new offer is built on every bind from the app's current fields, so it reflects the
        // list entry as it stands now.
        final DownloadTaskInfo offer = new DownloadTaskInfo();
        offer.setPackName(app.getPackName());
        offer.setAppName(app.getAppName());
        offer.setIcon(app.getIcon());
        offer.setDownUrl(app.getDownUrl());
        offer.setVerName(app.getVerName());
        offer.setVerCode(app.getVerCode());
        offer.setClassCode(app.getClassCode());
        offer.setSource(app.getSource());
        offer.setSize(app.getSize());
        ImageHelper.displayImage((ImageView) getAdapterView(convertView, R.id.iv_app_icon), app.getIcon(),
                R.drawable.shape_eeeeee_circle_corner4, mContext);
        ((TextView) getAdapterView(convertView, R.id.tv_app_name)).setText(app.getAppName());
        Button button = getAdapterView(convertView, R.id.btn_down);
        DownloadButtonHelper.bind(mContext, button, offer);
        // The cell and its button share one listener. Redrawing after the action lets the button
        // show the state the action produced.
        View.OnClickListener click = v -> {
            DownloadButtonHelper.click(mContext, offer);
            notifyDataSetChanged();
        };
        convertView.setOnClickListener(click);
        button.setOnClickListener(click);
        return convertView;
    }

    /** The download of this package changed: redraws when it is one of the grid's apps. */
    public void reflashViewItem(String packageName) {
        // A linear scan over the grid's apps: entries with no package name are skipped, and the
        // first match triggers one full redraw.
        for (ApkInfo app : mList) {
            if (app.getPackName() != null && app.getPackName().equals(packageName)) {
                notifyDataSetChanged();
                return;
            }
        }
    }
}
