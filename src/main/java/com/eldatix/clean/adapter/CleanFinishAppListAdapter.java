/*
 * A RecyclerView adapter over a mixed list, where the class of each item picks its row type. A
 * CleanAdInfo becomes a banner row that opens its first apk entry's link. A NativeResponse becomes
 * an app-style row whose impression and clicks go to the ad SDK. Any other item is cast to
 * DownloadTaskInfo and gets a download button that DownloadButtonHelper draws and drives.
 * refreshBtn redraws the rows of one package when its download state changes.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mobad.feeds.NativeResponse;
import com.seldeno.next.irecyclerview.universaladapter.ViewHolderHelper;
import com.seldeno.next.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.seldeno.next.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.CleanAdInfo;
import com.eldatix.clean.util.ImageHelper;

import java.util.List;

/**
 * The finish page's app rank list: app rows (DownloadTaskInfo) with a download button, an optional
 * header (the list's own CleanAdInfo ad, opening its link) and Baidu feed ads placed between the apps
 * (NativeResponse: shown and clicked through the ad SDK).
 */
public class CleanFinishAppListAdapter extends MultiItemRecycleViewAdapter<Object> {
    /**
     * Row types are decided by item class in getItemViewType.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_BAIDU = 2;

    /** @param adControllerInfo the controller entry of the Baidu ads (the host reports with it) */
    public CleanFinishAppListAdapter(Context context, List<Object> datas, AdControllerInfo adControllerInfo) {
        super(context, datas, new MultiItemTypeSupport<Object>() {
            @Override
            public int getLayoutId(int itemType) {
                // Only the banner has its own layout; feed ads and apps share the app row layout.
                return itemType == TYPE_HEADER ? R.layout.item_finish_rank_ad : R.layout.item_app_recommend;
            }

            @Override
            public int getItemViewType(int position, Object item) {
                // CleanAdInfo is tested first, so a banner is never taken for an app; anything
                // that is neither ad class becomes TYPE_APP.
                if (item instanceof CleanAdInfo) {
                    return TYPE_HEADER;
                }
                return item instanceof NativeResponse ? TYPE_BAIDU : TYPE_APP;
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper holder, Object item) {
        if (item instanceof CleanAdInfo) {
            // Only the first entry of the apk list is used.
            final CleanAdInfo.ApkListBean ad = ((CleanAdInfo) item).getApkList().get(0);
            holder.itemView.setOnClickListener(v -> openLink(ad));
        } else if (item instanceof NativeResponse) {
            final NativeResponse ad = (NativeResponse) item;
            holder.setText(R.id.tv_app_name, ad.getTitle())
                    .setText(R.id.tv_desc, ad.getDesc())
                    .setText(R.id.tv_download_count, "")
                    .setText(R.id.tv_app_size, "");
            ImageHelper.displayImage((ImageView) holder.getView(R.id.iv_app_icon), ad.getIconUrl(),
                    R.drawable.shape_eeeeee_circle_corner4, mContext);
            Button button = holder.getView(R.id.btn_down);
            // The button text depends on whether the ad is an app download.
            button.setText(ad.isDownloadApp() ? R.string.download : R.string.done_open);
            // The impression is recorded on every bind, each time the row is shown.
            ad.recordImpression(holder.itemView);
            // Row and button share one listener, which passes the tapped view to the ad's own
            // click handling.
            View.OnClickListener click = ad::handleClick;
            holder.itemView.setOnClickListener(click);
            button.setOnClickListener(click);
        } else {
            final DownloadTaskInfo app = (DownloadTaskInfo) item;
            holder.setText(R.id.tv_app_name, app.getAppName())
                    .setText(R.id.tv_desc, app.getVerName() == null ? "" : app.getVerName())
                    .setText(R.id.tv_download_count, "")
                    .setText(R.id.tv_app_size, app.getSize() + "MB");
            ImageHelper.displayImage((ImageView) holder.getView(R.id.iv_app_icon), app.getIconUrl(),
                    R.drawable.shape_eeeeee_circle_corner4, mContext);
            Button button = holder.getView(R.id.btn_down);
            // The button's look comes from DownloadButtonHelper and the task's state.
            DownloadButtonHelper.bind(mContext, button, app);
            View.OnClickListener click = v -> {
                DownloadButtonHelper.click(mContext, app);
                // The row is redrawn after the click so the button shows the new download state.
                notifyItemChanged(getPosition(holder));
            };
            holder.itemView.setOnClickListener(click);
            button.setOnClickListener(click);
        }
    }

    /** A download changed: redraws the rows of that package. */
    public void refreshBtn(DownloadTaskInfo task) {
        // Every matching row is redrawn, so an app listed twice updates both; a task with no
        // package name matches nothing.
        for (int i = 0; i < mDatas.size(); i++) {
            Object item = mDatas.get(i);
            if (item instanceof DownloadTaskInfo && task.getPackName() != null
                    && task.getPackName().equals(((DownloadTaskInfo) item).getPackName())) {
                notifyItemChanged(i);
            }
        }
    }

    /** Web pages (type 0) open in the app's browser, other links in the app that handles them. */
    private void openLink(CleanAdInfo.ApkListBean ad) {
        // A type 0 link goes to the in-app browser through the "webView" extra; any other type is
        // handed to the system as a VIEW intent.
        if (ad.getType() == 0) {
            Intent intent = new Intent(mContext, CleanBrowserActivity.class);
            intent.putExtra("webView", ad.getUrl());
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
            // NEW_TASK lets the VIEW intent start from whatever context the adapter holds.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // nothing handles the link: the tap does nothing
            }
        }
    }
}
