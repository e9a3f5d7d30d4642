/*
 * Screen listing recommended apps, with one download button per row whose action follows that
 * app's current download state. The items come from an AppRecommendBannerInfo passed in the intent
 * or, when none is passed, from a network request filtered against a list of package names to
 * exclude. A row click looks up the state through AppUtil.getSate and then starts, resumes, stops,
 * installs or opens the app via DownloadManager and AppUtil, while DownloadTaskInfo events from
 * EventBus redraw matching rows. On back it returns RESULT_OK, carrying the network-built list
 * when there is one.
 */
package com.eldatix.clean.apprecommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.network.ApiClient;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;
import com.eldatix.clean.view.DialogWithTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

import retrofit2.Call;
import retrofit2.Response;

public class AppRecommendListActivity extends BaseActivity {

    TextView titleView;
    AppRecommendBannerInfo bannerInfo;
    /**
     * Set only after a successful network load and handed back to the caller in onBackPressed; it
     * stays null when the list came from the intent.
     */
    AppRecommendBannerInfo resultBannerInfo;
    CleanCommenLoadingView loadingView;
    AppRecommendListAdapter adapter;
    /**
     * Passed to the adapter; positions in click callbacks index into this list.
     */
    List<AppRecommendInfo> recommendList = new ArrayList<>();

    /**
     * Kept in a field so each dialog's cancel() can dismiss it; a new confirmation replaces it.
     */
    DialogWithTitle dialog;
    /**
     * Set on each download click from info.verCode and read later by the confirmation dialog's
     * sure(); if verCode does not parse, the value from the last successful parse stays, which is
     * 0 at first.
     */
    int selectedVerCode = 0;

    /**
     * Only counts clicks for the debug toast shown when Constants.IS_LOG_CONTROLER is set.
     */
    int clickCount = 0;

    /**
     * Either extra may be null and is then left out. With a banner the list shows the banner's
     * items; otherwise the package names act as an exclusion list for the network load. The caller
     * receives the result in onActivityResult with the given requestCode.
     */
    public static void startByFragment(Fragment fragment, AppRecommendBannerInfo bannerInfo, ArrayList<String> pkgNames, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AppRecommendListActivity.class);
        if (bannerInfo != null) {
            intent.putExtra("KEY_PARAM1", bannerInfo);
        }
        if (pkgNames != null) {
            intent.putExtra("KEY_PARAM2", pkgNames);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_app_recommend_list;
    }

    @Override
    public void initViewAndData() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
        titleView = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView;
        // Inflated without a parent and installed as the adapter's empty view, so it shows only
        // while the list has no items.
        loadingView = (CleanCommenLoadingView) LayoutInflater.from(this).inflate(R.layout.layout_include_commen_loading, null, false).findViewById(R.id.cc_loadingview);
        recyclerView = (RecyclerView) findViewById(R.id.rv_applist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppRecommendListAdapter(recommendList);
        loadingView.showLoadingView();
        adapter.setEmptyView(loadingView);
        // Change animations are switched off right after this, so notifyItemChanged calls from
        // download progress redraw the row without a crossfade.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter registers both the button and its surrounding frame as clickable children,
        // so a tap on either ends here.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                if (view.getId() == R.id.btn_down || view.getId() == R.id.fl_button) {
                    if (Constants.IS_LOG_CONTROLER) {
                        ToastUitl.showLong("点击了 ---" + clickCount);
                        clickCount++;
                    }
                    final AppRecommendInfo info = recommendList.get(position);
                    final DownloadTaskInfo downloadTask = DownloadManager.getInstance().getDownloadTask(info.packName);
                    // An empty or non-numeric verCode counts as version 0 when compared with the
                    // installed app.
                    DownloadState sate = AppUtil.getSate(AppRecommendListActivity.this, downloadTask, info.packName, AppUtil.parseVerCode(info.verCode));
                    // Each state maps to one action that matches the label the adapter put on the
                    // button: new download, resume, stop, install or open.
                    switch (sate) {
                        case NOEXIST:
                        case NEEDUPDATE:
                            try {
                                // Parsed here, before the network checks, so the dialog's sure()
                                // sees the value when the user confirms.
                                selectedVerCode = Integer.valueOf(info.verCode);
                            } catch (NumberFormatException e) {
                                Logger.iCatch(Logger.TAG, "devtag", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                            }
                            if (!NetworkUtil.hasNetWork()) {
                                ToastUitl.showLong(getResources().getString(R.string.app_download_fail));
                                return;
                            }
                            // 1 is the Wi-Fi network type; other networks ask for confirmation first
                            if (AppUtil.getNetworkType(CleanAppApplication.getInstance()) != 1) {
                                dialog = new DialogWithTitle(AppRecommendListActivity.this, new DialogWithTitle.DialogListener() {
                                    @Override
                                    public void sure() {
                                        try {
                                            // The task is added only when the user confirms; the
                                            // list is then redrawn so the button leaves its old
                                            // label.
                                            DownloadManager.getInstance().addNewDownload(info.downUrl, info.appName, info.packName, info.icon, info.verName, selectedVerCode, info.classCode, info.source, info.size, info.id, info.apkMd5);
                                        } catch (DbException e) {
                                            Logger.iCatch(Logger.TAG, "devtag", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                                        }
                                        AppRecommendListActivity.this.adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        // Declining only closes the dialog, and no task is
                                        // created.
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(getString(R.string.clean_download_content), info.appName));
                                dialog.show();
                            } else {
                                try {
                                    DownloadManager.getInstance().addNewDownload(info.downUrl, info.appName, info.packName, info.icon, info.verName, selectedVerCode, info.classCode, info.source, info.size, info.id, info.apkMd5);
                                } catch (DbException e) {
                                    Logger.iCatch(Logger.TAG, "devtag", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                                }
                                AppRecommendListActivity.this.adapter.notifyDataSetChanged();
                            }
                            break;
                        case CANCEL:
                        case FAILURE:
                            if (!NetworkUtil.hasNetWork()) {
                                ToastUitl.showLong(getString(R.string.app_download_fail));
                                return;
                            }
                            if (AppUtil.getNetworkType(CleanAppApplication.getInstance()) != 1) {
                                dialog = new DialogWithTitle(AppRecommendListActivity.this, new DialogWithTitle.DialogListener() {
                                    @Override
                                    public void sure() {
                                        try {
                                            // resumeDownload is skipped when no task was found for
                                            // the package, and the list is redrawn either way.
                                            if (downloadTask != null) {
                                                DownloadManager.getInstance().resumeDownload(downloadTask);
                                            }
                                        } catch (DbException e) {
                                            LogUtil.e(e.getMessage(), e);
                                        }
                                        AppRecommendListActivity.this.adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void cancel() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                dialog.setDialogContent(String.format(getString(R.string.clean_download_content), info.appName));
                                dialog.show();
                            } else {
                                try {
                                    if (downloadTask != null) {
                                        DownloadManager.getInstance().resumeDownload(downloadTask);
                                    }
                                } catch (DbException e) {
                                    LogUtil.e(e.getMessage(), e);
                                }
                                AppRecommendListActivity.this.adapter.notifyDataSetChanged();
                            }
                            break;
                        case WAITING:
                        case LOADING:
                            // Stopping needs no confirmation or network check, and unlike the
                            // other branches this one does not redraw the list itself.
                            if (downloadTask != null) {
                                DownloadManager.getInstance().stopDownload(downloadTask);
                            }
                            break;
                        case SUCCESS:
                            // SUCCESS means the file is already downloaded, so the task goes to
                            // the installer instead of to DownloadManager.
                            AppUtil.installApk(AppRecommendListActivity.this, downloadTask);
                            break;
                        case INSTALLED:
                            Logger.i(Logger.TAG, "devtag", "AppRecommendListActivity---onItemChildClick --123-- startApk ");
                            // Launches the installed package in a new task.
                            AppUtil.startApk(info.packName, Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                    }
                }
            }
        });

        // KEY_PARAM1 takes priority: the package-name extra is read only when no banner was
        // passed, and with neither extra the loading view stays as shown.
        if (getIntent() != null) {
            bannerInfo = getIntent().getParcelableExtra("KEY_PARAM1");
            if (bannerInfo == null) {
                final ArrayList<String> packNames = getIntent().getStringArrayListExtra("KEY_PARAM2");
                if (packNames != null) {
                    // When offline, the no-network view appears at once, but the refresh listener
                    // below is still set, so a later refresh retries with the same exclusion list.
                    if (NetworkUtil.hasNetWork()) {
                        loadBoutiqueData(packNames);
                    } else {
                        loadingView.showNoNetView();
                    }
                    loadingView.setRefreshListener(new CleanCommenLoadingView.RefreshListener() {
                        @Override
                        public void onLoadingRefresh() {
                            loadBoutiqueData(packNames);
                        }
                    });
                }
            } else {
                if (bannerInfo.apkList != null) {
                    // Banner items are shown as given, with no exclusion filtering; the empty-data
                    // view replaces the loading view and appears only if apkList is null or empty.
                    recommendList.addAll(bannerInfo.apkList);
                }
                loadingView.showEmptyDataView();
                titleView.setText(bannerInfo.description);
            }
            adapter.notifyDataSetChanged();
        }
        // Registered last and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the boutique data, flattens every group's apkList into one list and drops apps
     * whose packName appears in pkgNames. For example, groups [[a, b], [c]] with pkgNames [a] give
     * [b, c]. The result is appended to recommendList and also kept in resultBannerInfo for the
     * caller.
     */
    private void loadBoutiqueData(final ArrayList<String> pkgNames) {
        ApiClient.getDefault(1).getBoutiqueData2(ApiClient.getCacheControl(), "1", null, "cleanappfind", "1").enqueue(new retrofit2.Callback<AppBoutiqueData>() {
            @Override
            public void onResponse(Call<AppBoutiqueData> call, Response<AppBoutiqueData> response) {
                // A null body or a status other than 200 offers a refresh.
                if (response.body() != null) {
                    AppBoutiqueData appBoutiqueData = response.body();
                    if (appBoutiqueData.getStatus() == 200) {
                        // Built fresh each time, so the result handed back holds only this load's
                        // filtered apps and the response description.
                        resultBannerInfo = new AppRecommendBannerInfo();
                        ArrayList<AppRecommendInfo> arrayList = new ArrayList<>();
                        List<AppRecommendBannerInfo> apkList = appBoutiqueData.apkList;
                        // keep only apps whose package is not in the excluded list
                        for (AppRecommendBannerInfo info : apkList) {
                            for (AppRecommendInfo info2 : info.apkList) {
                                if (!pkgNames.contains(info2.packName)) {
                                    arrayList.add(info2);
                                }
                            }
                        }

                        recommendList.addAll(arrayList);
                        titleView.setText(appBoutiqueData.description);
                        resultBannerInfo.description = appBoutiqueData.description;
                        resultBannerInfo.apkList = arrayList;
                        adapter.notifyDataSetChanged();
                        // A successful load that filters out every app shows the empty-data view
                        // instead of leaving the spinner.
                        if (arrayList.size() == 0) {
                            loadingView.showEmptyDataView();
                        }
                    } else {
                        loadingView.showRefreshView();
                    }
                } else {
                    loadingView.showRefreshView();
                }

            }

            @Override
            public void onFailure(Call<AppBoutiqueData> call, Throwable t) {
                // Network errors and thrown exceptions also end in the refresh view, whose
                // listener calls this method again.
                loadingView.showRefreshView();
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted DownloadTaskInfo. Each row whose
     * packName equals the task's package name is redrawn on its own, so a progress update touches
     * only that row.
     */
    public void onEventMainThread(DownloadTaskInfo downloadTaskInfo) {
        Logger.i(Logger.TAG, "devtag", "AppRecommendListActivity---onEventMainThread --214-- 下载回调");
        if (adapter != null) {
            for (AppRecommendInfo item : recommendList) {
                if (downloadTaskInfo != null && item != null && downloadTaskInfo.getPackageName().equals(item.packName)) {
                    adapter.notifyItemChanged(recommendList.indexOf(item));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViewAndData, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned even when nothing was loaded; KEY_PARAM1 is present only after a
        // successful network load.
        Intent intent = new Intent();
        if (resultBannerInfo != null) {
            intent.putExtra("KEY_PARAM1", resultBannerInfo);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
