/*
 * Feeds a ViewPager with one page per banner entry. A banner holding one app gets a detail page
 * with icon, size, download count and a download button. A banner with several apps gets a row of
 * up to six round icons and reports taps through a click callback. Random background gradients and
 * center texts are picked once and cached on each banner object, so a rebuilt page looks the same.
 * The adapter tracks the selected page in currentPosition and its view in currentView, which
 * refreshButton uses to relabel the download button in place.
 */
package com.eldatix.clean.apprecommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.GlideCircleTransfromUtil;
import com.seldeno.next.common.commonutils.GlideRoundTransformUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.DialogWithTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class AppRecommendBannerAdapter extends PagerAdapter {

    /**
     * 一级界面最多显示的app个数
     */
    final int maxVisibleApps = 6;

    /**
     * Receives the adapter position when a multi-app page is tapped; it is called without a null
     * check, so it must be set through setiClick before such a tap.
     */
    ClickCallback clickListener;
    List<AppRecommendBannerInfo> banners;
    Random random = new Random();

    /**
     * Label choices for the multi-app page; one index is drawn at random per banner and kept in
     * centerTextIndex, where -1 means not chosen yet.
     */
    int[] centerTextResIds = {
            R.string.app_to_down1,
            R.string.app_to_down2,
            R.string.app_to_down3,
    };

    /**
     * Start and end color pairs for the top-left to bottom-right gradient used when a banner has
     * no background image URL; the chosen row is kept in backIndex, where -1 means not chosen yet.
     */
    int[][] gradientColors = {
            {0xffa1c4fd, 0xff50a1ff},
            {0xff7ea3ff, 0xff647dff},
            {0xff00caa8, 0xff0fc883},
            {0xffe0c3fc, 0xff8ec5fc},
            {0xffffa2a9, 0xffff6a9d},
    };
    /**
     * Version code of the app whose download is being started; it is parsed from verCode on click
     * and read again inside the confirmation dialog's sure callback, and it stays 0 when the
     * string is not an integer.
     */
    int pendingVerCode = 0;
    /**
     * View of the selected single-app page, matched to currentPosition through its position tag;
     * refreshButton works on it and destroyItem clears it.
     */
    private View currentView;
    private int currentPosition;
    /**
     * Most recent confirmation dialog built in a click handler; the cancel callbacks dismiss
     * whatever this field holds.
     */
    DialogWithTitle dialog;

    public AppRecommendBannerAdapter(List<AppRecommendBannerInfo> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Logger.i(Logger.TAG, "liuxiaofeng", "AppRecommendBannerAdapter---instantiateItem --75-- position = " + position);
        AppRecommendBannerInfo bannerInfo = banners.get(position);
        // Exactly one app selects the detail layout with a download button; more than one app
        // selects the icon row; an empty list falls through to the base PagerAdapter
        // implementation.
        if (bannerInfo.apkList.size() ==1) {
            final Context context = container.getContext();
            View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_app_commend_1, null);

            // Only the page at the selected position is recorded, so refreshButton does not act on
            // a neighbour page built before or after it.
            if (position == currentPosition) {
                currentView = inflate;
            }
            // getItemPosition and refreshButton compare this position tag with currentPosition.
            inflate.setTag(position);
            //设置数据
            final AppRecommendInfo info = bannerInfo.apkList.get(0);
            ((TextView) inflate.findViewById(com.seldeno.next.R.id.tv_title)).setText(info.content);
            ((TextView) inflate.findViewById(R.id.tv_size)).setText(info.size + "MB");
            ((TextView) inflate.findViewById(R.id.tv_download_count)).setText(context.getString(R.string.app_recommend_download_count, AppUtil.downloadCountToCn(info.downCount)));
            ImageView ivAppIcon = inflate.findViewById(R.id.iv_app_icon);
            Glide.with(context).load(info.icon)
                    .asBitmap()
                    .placeholder(R.drawable.shape_80whilte_circle_corner4)
                    .error(R.drawable.shape_80whilte_circle_corner4)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .transform(new GlideRoundTransformUtil(context))
                    .into(ivAppIcon);
            ((TextView) inflate.findViewById(R.id.tv_app_name)).setText(info.appName);

            ImageView ivBackground = (ImageView) inflate.findViewById(R.id.iv_background);
            // TextUtils.isEmpty is true for null or empty, so either case gets a generated
            // gradient instead of a network image.
            if (TextUtils.isEmpty(bannerInfo.icon)) {
                //随机生成渐变色
                if (bannerInfo.backIndex == -1) {
                    // Storing the index on the banner brings back the same gradient when this page
                    // is destroyed and built again, for example after notifyDataSetChanged.
                    bannerInfo.backIndex = random.nextInt(gradientColors.length);
                }
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors[bannerInfo.backIndex]);
                // 6 dp corners, converted to pixels for the current screen.
                gradientDrawable.setCornerRadius(DisplayUtil.dip2px(container.getContext(), 6));
                ivBackground.setImageDrawable(gradientDrawable);
            } else {
                //网络加载图片
                Glide.with(container.getContext())
                        .load(bannerInfo.icon)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(com.seldeno.next.R.color.line_recent_contact)
                        .error(com.seldeno.next.R.color.line_recent_contact)
                        .centerCrop()
                        .transform(new GlideRoundTransformUtil(container.getContext(), 6))
                        .into(ivBackground);

            }
            //下载进度按钮
            Button button = inflate.findViewById(R.id.gdt_zztj_btn_download);
            // Sets the label from the current download state and attaches the click handler that
            // acts on that state.
            updateButton(button, info, context);
            container.addView(inflate);
            return inflate;
        } else  if (bannerInfo.apkList.size() > 1) {
            View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_app_commend_2, null);

            // Unlike the single-app branch, this records the view whatever the position;
            // refreshButton still returns false here because the banner holds more than one app.
            currentView = inflate;
            inflate.setTag(position);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter index; the fragment's callback maps it to analytics
                    // events and to the banner it opens.
                    clickListener.click(position);
                }
            });
            TextView tvGo = (TextView) inflate.findViewById(R.id.tv_go);
            if (bannerInfo.centerTextIndex == -1) {
                // Picked once per banner, like backIndex, so the label survives page rebuilds.
                bannerInfo.centerTextIndex = random.nextInt(centerTextResIds.length);
            }
            tvGo.setText(centerTextResIds[bannerInfo.centerTextIndex]);

            LinearLayout llAppList = (LinearLayout) inflate.findViewById(R.id.ll_applist);
            for (final AppRecommendInfo singleInfo : bannerInfo.apkList) {

                // The index comes from indexOf, which finds the first element equal to this one;
                // the loop stops once it passes maxVisibleApps - 1, so at most six slots are
                // added.
                int index = bannerInfo.apkList.indexOf(singleInfo);
                if (index > maxVisibleApps - 1) {
                    break;
                }

                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_app_recommend_hori, llAppList, false);
                ImageView ivAppIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
                TextView tvAppCount = (TextView) view.findViewById(R.id.tv_app_count);

                // The sixth slot shows a count instead of an icon when more apps exist. For
                // example, 9 apps give icons in slots 0 to 4 and "+4" in slot 5, since 9 + 1 - 6 =
                // 4 counts the app behind slot 5 plus the three after it.
                if(isLastMore(bannerInfo.apkList, index)){
                    ivAppIcon.setVisibility(View.GONE);
                    tvAppCount.setVisibility(View.VISIBLE);
                    tvAppCount.setText("+" + (bannerInfo.apkList.size() + 1 - maxVisibleApps));
                } else {
                    ivAppIcon.setVisibility(View.VISIBLE);
                    tvAppCount.setVisibility(View.GONE);
                    Glide.with(container.getContext())
                            .load(singleInfo.icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.shape_80whilte_circle)
                            .error(R.drawable.shape_80whilte_circle)
                            .transform(new GlideCircleTransfromUtil(container.getContext()))
                            .into(ivAppIcon);
                    // Background prefetch of the same icon into Glide's cache at original size
                    // (Integer.MIN_VALUE is Glide's original-size value), separate from the
                    // display request above.
                    ThreadTaskUtil.executeNormalTask("", new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(container.getContext()).load(singleInfo.icon).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        }
                    });
                }
                llAppList.addView(view);
            }
            ((TextView) inflate.findViewById(com.seldeno.next.R.id.tv_title)).setText(bannerInfo.description);

            ImageView ivBackground = (ImageView) inflate.findViewById(R.id.iv_background);
            if (TextUtils.isEmpty(bannerInfo.icon)) {
                //随机生成渐变色
                if (bannerInfo.backIndex == -1) {
                    bannerInfo.backIndex = random.nextInt(gradientColors.length);
                }
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors[bannerInfo.backIndex]);
                gradientDrawable.setCornerRadius(DisplayUtil.dip2px(container.getContext(), 6));
                ivBackground.setImageDrawable(gradientDrawable);
            } else {
                //网络加载图片
                Glide.with(container.getContext())
                        .load(bannerInfo.icon)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(com.seldeno.next.R.color.line_recent_contact)
                        .error(com.seldeno.next.R.color.line_recent_contact)
                        .centerCrop()
                        .transform(new GlideRoundTransformUtil(container.getContext(), 6))
                        .into(ivBackground);
            }
            container.addView(inflate);
            return inflate;
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.i(Logger.TAG, "liuxiaofeng", "AppRecommendBannerAdapter---destroyItem --291-- ");
        // currentView is cleared whichever page is destroyed, so refreshButton returns false until
        // the selected single-app page is instantiated again.
        container.removeView((View) object);
        currentView = null;
    }

    public void setiClick(ClickCallback listener) {
        clickListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        Logger.i(Logger.TAG, "liuxiaofeng", "AppRecommendBannerAdapter---getItemPosition --278-- ");
        View inflate = (View) object;
        // Only the selected page is kept across notifyDataSetChanged; every other page gets
        // POSITION_NONE and is destroyed and rebuilt with fresh labels. For example, with
        // currentPosition 2 the view tagged 2 stays and the one tagged 0 is rebuilt.
        if (currentPosition == (int)inflate.getTag()) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    public boolean refreshButton() {
        // Relabels the selected page's button without rebuilding it. Returns true only when the
        // held view matches the selected position, carries the button, and belongs to a single-app
        // banner; otherwise it returns false.
        if (currentView != null && (int) currentView.getTag() == currentPosition) {
            Button button = currentView.findViewById(R.id.gdt_zztj_btn_download);
            if (button != null) {
                Logger.i(Logger.TAG, "liuxiaofeng", "AppRecommendBannerAdapter---refreshButton --268-- btn_download = " + button.getText());
                AppRecommendBannerInfo info = banners.get(currentPosition);
                if (info.apkList.size() == 1) {
                    updateButton(button, info.apkList.get(0), currentView.getContext());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only at index 5 (maxVisibleApps - 1) of a list longer than six; with exactly six apps
     * the sixth icon is shown normally.
     */
    public boolean isLastMore(ArrayList<AppRecommendInfo> list, int index) {
        return maxVisibleApps -1 == index && list.size() > maxVisibleApps;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Does not rebind currentView; the fragment's page-change listener calls this on each
     * selection.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public void updateButton(Button button, final AppRecommendInfo info, final Context context) {
        // An empty or non-numeric verCode counts as 0.
        DownloadTaskInfo task = DownloadManager.getInstance().getTask(info.packName);
        // The state comes from the registered task, the package name and the parsed version code.
        DownloadState state = AppUtil.getSate(context, task, info.packName, AppUtil.parseVerCode(info.verCode));
        switch (state) {

            case CANCEL:
                button.setText(R.string.clean_resume);//继续
                break;
            case INSTALLED:
                button.setText(R.string.done_open);//打开
                break;
            case FAILURE:
                button.setText(R.string.clean_retry);//重试
                break;
            case LOADING:
                // Integer percentage done. For example, progress 512 of length 2048 gives 512 *
                // 100 / 2048 = 25%. A zero length shows 0% instead of dividing by zero.
                if (task.getFileLength() > 0) {
                    button.setText((task.getProgress() * 100 / task.getFileLength()) + "%");
                } else {
                    button.setText("0%");
                }
                break;
            case NEEDUPDATE:
                button.setText(R.string.clean_update);//更新
                break;
            case NOEXIST:
                button.setText(com.seldeno.next.R.string.download);//下载
                break;
            case SUCCESS:
                button.setText(R.string.done_install);//安装
                break;
            case WAITING:
                button.setText(R.string.clean_waiting);//等待
                break;

        }

        // The handler looks up the task and state again at click time, so it acts on the state as
        // it is now, even if the label was set earlier.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DownloadTaskInfo downloadTask = DownloadManager.getInstance().getDownloadTask(info.packName);
                DownloadState downloadState = AppUtil.getSate(context, downloadTask, info.packName, AppUtil.parseVerCode(info.verCode));
                switch (downloadState) {

                    case WAITING:
                    // A queued or running download is stopped; a null task is ignored.
                    case LOADING:
                        if (downloadTask != null) {
                            DownloadManager.getInstance().stopDownload(downloadTask);
                        }
                        break;
                    case NEEDUPDATE:
                    case NOEXIST:

                        // Reset before parsing, so a non-numeric verCode downloads with version 0
                        // instead of the previous click's value.
                        pendingVerCode = 0;
                        try {
                            pendingVerCode = Integer.valueOf(info.verCode);
                        } catch (NumberFormatException e) {
                            Logger.iCatch(Logger.TAG, "liuxiaofeng", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                        }

                        // Without a network only a failure toast is shown and nothing is queued.
                        if (!NetworkUtil.hasNetWork()) {
                            ToastUitl.showLong(context.getString(R.string.app_download_fail));
                        } else {
                            // Network type 1 starts the download at once; any other type asks for
                            // confirmation through the dialog first.
                            if (AppUtil.getNetworkType(CleanAppApplication.getInstance()) == 1) {
                                try {
                                    DownloadManager.getInstance().addNewDownload(info.downUrl, info.appName, info.packName, info.icon,
                                            info.verName, pendingVerCode, info.classCode, info.source, info.size, info.id, info.apkMd5);
                                } catch (DbException e) {
                                    Logger.iCatch(Logger.TAG, "liuxiaofeng", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                                }
                                // Rebuilds the non-selected pages; the selected page keeps its
                                // view per getItemPosition, so its label changes through
                                // refreshButton or later events.
                                notifyDataSetChanged();
                            } else {

                                dialog = new DialogWithTitle(context, new DialogWithTitle.DialogListener() {
                                    @Override
                                    public void sure() {
                                        try {
                                            DownloadManager.getInstance().addNewDownload(info.downUrl, info.appName, info.packName, info.icon,
                                                    info.verName, pendingVerCode, info.classCode, info.source, info.size, info.id, info.apkMd5);
                                        } catch (DbException e) {
                                            Logger.iCatch(Logger.TAG, "liuxiaofeng", "AppRecommendListActivity---onItemChildClick --72-- ", e);

                                        }
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        dialog.dismiss();
                                    }

                                });
                                dialog.setDialogTitle(context.getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(context.getString(R.string.clean_download_content), info.appName));
                                dialog.show();
                            }

                        }

                        break;
                    case CANCEL:
                    case FAILURE:
                        if (!NetworkUtil.hasNetWork()) {
                            ToastUitl.showLong(context.getString(R.string.app_download_fail));
                        } else {
                            if (AppUtil.getNetworkType(CleanAppApplication.getInstance()) == 1) {
                                // Resuming needs an existing task; with none, only the pages are
                                // refreshed.
                                if (downloadTask != null) {
                                    try {
                                        DownloadManager.getInstance().resumeDownload(downloadTask);
                                    } catch (DbException e) {
                                        LogUtil.e(e.getMessage(), e);
                                    }
                                }
                                notifyDataSetChanged();

                            } else {
                                dialog = new DialogWithTitle(context,
                                        new DialogWithTitle.DialogListener() {
                                            @Override
                                            public void sure() {
                                                try {
                                                    if (downloadTask != null) {
                                                        DownloadManager.getInstance().resumeDownload(downloadTask);
                                                    }
                                                } catch (DbException e) {
                                                    LogUtil.e(e.getMessage(), e);
                                                }
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void cancel() {
                                                dialog.dismiss();
                                            }
                                        });

                                dialog.setDialogTitle(context.getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(context.getString(R.string.clean_download_content), info.appName));
                                dialog.show();
                            }
                        }


                        break;
                    case INSTALLED:
                        Logger.i(Logger.TAG, "liuxiaofeng", "AppRecommendBannerFragment---onClick --207-- startApk");
                        AppUtil.startApk(info.packName, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case SUCCESS:
                        // Hands the finished task to AppUtil.installApk.
                        AppUtil.installApk(context, downloadTask);
                        break;

                    default:
                        break;
                }
            }
        });
    }

}
