/*
 * Binds each entry of UrlAdInfo's apk list to a shared app-row layout, with what is shown picked
 * by adType. Download ads (1) show the app name, and their button is drawn and clicked through
 * DownloadButtonHelper with a DownloadTaskInfo built from the entry. Other entries show the page
 * name and an open button. Tapping the row or button runs open(), which starts the download, opens
 * the rank list, the system browser or the in-app browser, and then always sends a type-5 report
 * naming the entry.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanFinishAppListActivity;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.SelfUrlReportInfo;
import com.eldatix.clean.entity.UrlAdInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

/**
 * The clean-finish page's list of recommended entries (the server's "clean_finish_list"): download ads
 * (adType 1) with a download button, app-rank links (2) and web pages (others). A tap does what the
 * entry is and is reported as a click.
 */
public class CleanFinishNewCardAppListAdapter extends BasicAdapter<UrlAdInfo.ApkListBean> {

    public CleanFinishNewCardAppListAdapter(Context context, List<UrlAdInfo.ApkListBean> list) {
        super(context, list);
    }

    @Override
    protected View getContentView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached, so the layout's params are kept.
            convertView = mInflater.inflate(R.layout.item_app_recommend, parent, false);
        }
        final UrlAdInfo.ApkListBean bean = mList.get(position);
        // adType 1 alone decides the name shown, the button and the action in open().
        boolean download = bean.getAdType() == 1;
        ImageHelper.displayImage((ImageView) getAdapterView(convertView, R.id.iv_app_icon), bean.getIcon(),
                R.drawable.shape_eeeeee_circle_corner4, mContext);
        setText(convertView, R.id.tv_app_name, download ? bean.getAppName() : bean.getWebName());
        setText(convertView, R.id.tv_desc, bean.getDes());
        // Count and size are not used by these entries and are blanked for recycled rows.
        setText(convertView, R.id.tv_download_count, "");
        setText(convertView, R.id.tv_app_size, "");
        Button button = getAdapterView(convertView, R.id.btn_down);
        if (download) {
            // A new DownloadTaskInfo is built from the entry on each bind; the button state comes
            // from the helper and this task.
            DownloadButtonHelper.bind(mContext, button, offerOf(bean));
        } else {
            button.setText(R.string.done_open);
        }
        // Row and button share one listener, so both do the same action and report.
        View.OnClickListener click = v -> open(bean);
        convertView.setOnClickListener(click);
        button.setOnClickListener(click);
        return convertView;
    }

    /** A download changed: redraws when it is one of the listed apps. */
    public void refreshBtn(DownloadTaskInfo task) {
        for (UrlAdInfo.ApkListBean bean : mList) {
            // A task with no package name matches nothing; one match is enough to redraw the whole
            // list once, so the loop stops there.
            if (task.getPackName() != null && task.getPackName().equals(bean.getPackName())) {
                notifyDataSetChanged();
                return;
            }
        }
    }

    private void open(UrlAdInfo.ApkListBean bean) {
        if (bean.getAdType() == 1) {
            DownloadButtonHelper.click(mContext, offerOf(bean));
            // All rows are redrawn because the tapped entry's position is not tracked here.
            notifyDataSetChanged();
        } else if (bean.getAdType() == 2) {
            Intent intent = new Intent(mContext, CleanFinishAppListActivity.class);
            // Type 2 opens the rank list screen, passing the entry's class code.
            intent.putExtra("appRankClassCode", bean.getClassCode());
            mContext.startActivity(intent);
        } else if (bean.getLinkOpenType() == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getPathurl()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, CleanBrowserActivity.class);
            intent.putExtra("webView", bean.getPathurl());
            mContext.startActivity(intent);
        }
        // click report (5); download ads are named by their app, others by their page
        SelfUrlReportInfo report = new SelfUrlReportInfo();
        report.setClasscode(bean.getPlaceId());
        report.setPackname(bean.getPackName());
        report.setApkname(bean.getAdType() == 1 ? bean.getAppName() : bean.getWebName());
        report.setDownurl(bean.getPathurl());
        HttpClientController.reportUrlNameAndUrl(report, 5);
    }

    /**
     * Copies the entry's app fields into a new task; the adapter keeps no reference to it.
     */
    private static DownloadTaskInfo offerOf(UrlAdInfo.ApkListBean bean) {
        DownloadTaskInfo offer = new DownloadTaskInfo();
        offer.setPackName(bean.getPackName());
        offer.setAppName(bean.getAppName());
        offer.setIcon(bean.getIcon());
        offer.setDownUrl(bean.getDownUrl());
        offer.setVerName(bean.getVerName());
        offer.setVerCode(bean.getAppVerCode());
        offer.setClassCode(bean.getClassCode());
        offer.setSource(bean.getSource());
        return offer;
    }

    private void setText(View row, int id, CharSequence text) {
        ((TextView) getAdapterView(row, id)).setText(text);
    }
}
