/*
 * Shows a paged list of downloadable apps mixed with native ad slots, a scrolling row of hot
 * search keywords, and a badge counting downloads. Each page is fetched by loadData into
 * mPendingItems, where server ad rows become empty placeholders tagged "baidu", "gdt" or
 * "toutiao". loadAds(false) then waits briefly for the three ad pools that the AdRequestCallback
 * methods fill, assigns or drops each placeholder, and zipData moves the page into mItems on the
 * UI thread. Tapping an app's button drives DownloadManager according to its DownloadState, and
 * download events from EventBus redraw the list, throttled to one redraw per 500 ms unless a state
 * changes. mCurrPage, the placeholder counters and mShownAds carry state from one page to the
 * next.
 */
package com.eldatix.clean.appstore;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.ToastUitl;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanDetailActivity;
import com.eldatix.clean.activity.CleanHotSearchActivity;
import com.eldatix.clean.activity.DownloadTaskActivity;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.CleanMsgNewsInfo;
import com.eldatix.clean.entity.HotKeyDatas;
import com.eldatix.clean.entity.HotKeyInfo;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.GjsonUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.ChadLoadMoreView;
import com.eldatix.clean.view.CleanCommenLoadingView;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.ScrollTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * Serves as its own click listener, the adapter's load-more listener and the ad callback; the
 * fields declared further down hold the list, paging and ad state that these roles share across
 * threads.
 */
public class CleanAppStoreActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, AdRequestCallback {
    /**
     * The layout returned here must contain every view that initViewAndData looks up by id, or
     * those lookups return null.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_app_store;
    }


    /**
     * Wires the views, starts the first page request and the three ad slot requests, and registers
     * for download events. It runs once, so later pages come only from onLoadMoreRequested, and
     * retries come from the loading view's refresh listener.
     */
    @Override
    public void initViewAndData() {

        View view = findViewById(R.id.rl_download);
        mDownloadTaskCountTv = (TextView) findViewById(R.id.tv_download_task_count);
        //下载
        view.setOnClickListener(this);

        mSearchTV = (ScrollTextView) findViewById(R.id.et_input);
        // Until hot keywords arrive, the scrolling search box holds only the hint text, and its
        // single listener opens the hot search screen with no keyword.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.clean_search_hint_input_keyword));

        ScrollTextView.OnScrollClickListener listener = new ScrollTextView.OnScrollClickListener() {
            @Override
            public void onClick() {
                UmengAgent.onEvent(CleanAppStoreActivity.this, "clean_ranking_search_click");
                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onClick --122-- 默认点击 ");
                startActivity(new Intent(CleanAppStoreActivity.this, CleanHotSearchActivity.class));
            }
        };

        List<ScrollTextView.OnScrollClickListener> listeners = new ArrayList<>();
        listeners.add(listener);

        mSearchTV.setTextContent(list, listeners);

        //返回
        findViewById(R.id.rl_back).setOnClickListener(this);
        // The loading view is inflated without a parent because the adapter hosts it as its empty
        // view, showing the loading, no-network or empty state while mItems holds nothing.
        mLoadingView = (CleanCommenLoadingView) LayoutInflater.from(this).inflate(R.layout.layout_include_commen_loading, null, false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The item animator is switched to no change animations just below, so a row whose data is
        // rebound, such as a download button during progress, is redrawn in place instead of
        // cross-fading.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mHeadView = LayoutInflater.from(this).inflate(R.layout.header_clean_app_store, null, false);

        // The adapter is given mItems itself, so zipData's addAll and setNewData(mItems) both work
        // on the same list the adapter shows.
        mAdapter = new CleanAppStoreAdapter(mItems);
        mAdapter.setEmptyView(mLoadingView);
        mRecyclerView.setAdapter(mAdapter);
        // Registering with the RecyclerView makes the adapter call onLoadMoreRequested when the
        // footer is reached; ChadLoadMoreView draws that footer in its loading, failed and end
        // states.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mLoadMoreView = new ChadLoadMoreView();
        mAdapter.setLoadMoreView(mLoadMoreView);

        // Without a network no page is requested here; the no-network state is shown and loading
        // waits for the refresh listener set below.
        if (NetworkUtil.hasNetWork()) {
            loadData();
            mLoadingView.showLoadingView();
        } else {
            mLoadingView.showNoNetView();
        }

        // A refresh repeats loadData for the current mCurrPage, which handleLoadFail keeps at 1
        // when the first page fails, so the first page is requested again.
        mLoadingView.setRefreshListener(new CleanCommenLoadingView.RefreshListener() {
            @Override
            public void onLoadingRefresh() {
                CleanAppStoreActivity.this.mLoadingView.showLoadingView();
                loadData();
            }
        });

        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---initViewAndData --125-- ");

        // The header is added as part of the adapter, so it scrolls with the rows instead of
        // staying fixed above them.
        mAdapter.addHeaderView(mHeadView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the download button or its frame reacts. position indexes mItems directly
                // and the row is cast to an app item, so this handler expects to be reached from
                // app rows.
                if (view.getId() == R.id.btn_down || view.getId() == R.id.fl_button) {
                    final CleanAppStoreItemInfo info = (CleanAppStoreItemInfo) mItems.get(position);
                    // Looks up an existing task for this package; it is null when none exists,
                    // which the resume and stop branches check before using it.
                    final DownloadTaskInfo downloadTask = DownloadManager.getInstance().getDownloadTask(info.packName);
                    // An empty or non-numeric verCode counts as version 0 when working out the download state.
                    DownloadState s = AppUtil.getSate(getApplicationContext(), downloadTask, info.packName, AppUtil.parseVerCode(info.verCode));
                    // The download state picks the action: installed apps are launched, failed or
                    // cancelled tasks are resumed, missing or outdated apps start a new download,
                    // waiting or running tasks are stopped, and finished downloads go to
                    // installation.
                    switch (s) {
                        case INSTALLED:
                            Logger.i(Logger.TAG, "zhangsan", "AppRecommendListActivity---onItemChildClick --123-- startApk ");
                            AppUtil.startApk(info.packName, Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                        //异常和取消状态都是继续下载
                        case FAILURE:
                        case CANCEL:
                            // With no network a toast is shown and the task is left as it is.
                            if (!NetworkUtil.hasNetWork()) {
                                ToastUitl.showLong(getString(R.string.app_download_fail));
                            } else {
                                // On any network type other than 1 the user must confirm through a
                                // dialog first; on type 1 the task resumes at once.
                                if (AppUtil.getNetworkType(CleanAppApplication.getInstance()) != 1) {
                                    // The dialog is stored in the field so its cancel() can reach
                                    // it; sure() resumes the task and redraws the list so the
                                    // button shows the new state.
                                    dialog = new DialogWithTitle(CleanAppStoreActivity.this, new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            try {
                                                if (downloadTask != null) {
                                                    DownloadManager.getInstance().resumeDownload(downloadTask);
                                                }
                                            } catch (DbException e) {
                                                LogUtil.e(e.getMessage(), e);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void cancel() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                    dialog.setDialogContent(String.format(getString(R.string.clean_download_content), info.appName));

                                    // Any exception from show() is only printed, and in that case
                                    // nothing is resumed because sure() never runs.
                                    try {
                                        dialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // With no task there is nothing to resume; the list is redrawn
                                    // either way.
                                    if (downloadTask != null) {
                                        try {
                                            DownloadManager.getInstance().resumeDownload(downloadTask);
                                        } catch (DbException e) {
                                            LogUtil.e(e.getMessage(), e);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        //需要更新和未下载状态都是重新下载
                        case NEEDUPDATE:
                        case NOEXIST:
                            // A one-element array holds the parsed version code because the
                            // anonymous dialog listener below can only capture effectively final
                            // locals. A null, empty or non-numeric verCode makes Integer.valueOf
                            // throw NumberFormatException, which leaves the value at 0.
                            final int[] n = {0};
                            try {
                                n[0] = Integer.valueOf(info.verCode);
                            } catch (NumberFormatException e) {
                                Logger.iCatch(Logger.TAG, "zhangsan", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                            }
                            if (!NetworkUtil.hasNetWork()) {
                                ToastUitl.showLong(getResources().getString(R.string.app_download_fail));
                            } else {
                                // The same network rule as for resuming applies: any type other
                                // than 1 asks for confirmation before the download is added.
                                if (AppUtil.getNetworkType(CleanAppApplication.getInstance()) != 1) {
                                    dialog = new DialogWithTitle(CleanAppStoreActivity.this, new DialogWithTitle.DialogListener() {
                                        @Override
                                        public void sure() {
                                            try {
                                                // Queues a fresh download with the row's metadata
                                                // and the parsed version. The badge is refreshed
                                                // here as well because sure() runs after the dialog
                                                // closes, long after the refreshDownloadCount that
                                                // follows the switch has already run.
                                                DownloadManager.getInstance().addNewDownload(info.downUrl, info.appName, info.packName, info.icon, info.verName, n[0], info.classCode, info.source, info.size, info.id, info.apkMd5);
                                            } catch (DbException e) {
                                                Logger.iCatch(Logger.TAG, "zhangsan", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                            refreshDownloadCount();
                                        }

                                        @Override
                                        public void cancel() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setDialogTitle(getString(R.string.clean_download_prompt));
                                    dialog.setDialogContent(String.format(getString(R.string.clean_download_content), info.appName));

                                    try {
                                        dialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    try {
                                        // Without a dialog the download is added immediately, so
                                        // the refreshDownloadCount after the switch already counts
                                        // it.
                                        DownloadManager.getInstance().addNewDownload(info.downUrl, info.appName, info.packName, info.icon, info.verName, n[0], info.classCode, info.source, info.size, info.id, info.apkMd5);
                                    } catch (DbException e) {
                                        Logger.iCatch(Logger.TAG, "zhangsan", "AppRecommendListActivity---onItemChildClick --72-- ", e);
                                    }
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                            break;
                        case WAITING:
                        case LOADING:
                            // A tap on a waiting or running download stops it; the next tap
                            // follows whatever state getSate then reports for that package.
                            if (downloadTask != null) {
                                DownloadManager.getInstance().stopDownload(downloadTask);
                            }
                            break;
                        case SUCCESS:
                            // SUCCESS means the file is downloaded but the app is not installed,
                            // so the task is handed to installApk.
                            AppUtil.installApk(getApplicationContext(), downloadTask);
                            break;
                    }
                    // Runs after every branch so the badge matches the task list at once; the
                    // dialog branch for new downloads updates it again on confirmation.
                    refreshDownloadCount();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only app rows open the detail page, passing detailUrl as an extra; ad rows and
                // null entries are ignored by this listener.
                if (mItems != null && mItems.get(position) != null && mItems.get(position) instanceof CleanAppStoreItemInfo) {
                    CleanAppStoreItemInfo cleanAppStoreItemInfo = (CleanAppStoreItemInfo) mItems.get(position);
                    Intent intent = new Intent(CleanAppStoreActivity.this, CleanDetailActivity.class);
                    intent.putExtra("detailUrl", cleanAppStoreItemInfo.detailUrl);
                    startActivity(intent);
                }
            }
        });

        // Requests all three ad slots before any page has arrived, so ads may already be pooled
        // when the first page needs them.
        loadAds(true);
        // Registration enables onEventBackgroundThread below; onDestroy unregisters again.
        EventBus.getDefault().register(this);

        refreshDownloadCount();
    }

    /**
     * Shows the number of downloading and finished tasks, capped at 9+. Example: a count of 12
     * shows 9+, a count of 3 shows 3, and a count of 0 hides the badge.
     */
    void refreshDownloadCount() {
        int count = DownloadManager.getInstance().getDownloadingAndSuccessCount();
        if (count > 9) {
            mDownloadTaskCountTv.setText("9+");
        } else {
            mDownloadTaskCountTv.setText(count + "");
        }

        if (count > 0) {
            mDownloadTaskCountTv.setVisibility(View.VISIBLE);
        } else {
            mDownloadTaskCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page mCurrPage of the store list. On success the page is buffered in mPendingItems
     * and handed to loadAds(false), which fills the ad slots and publishes through zipData; any
     * failure goes to handleLoadFail. Hot keywords are requested alongside until at least one has
     * been shown.
     */
    void loadData() {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---loadData --261-- ");
        HttpClientController.loadCleanStoreApp("jpyy", mCurrPage, new HttpClientController.RequestResultListener() {

            @Override
            public <T extends BaseResponseData> void onSuccess(final T t) {
                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --237-- " + Thread.currentThread().getName());
                if (t != null && t instanceof CleanMsgNewsInfo) {
                    CleanMsgNewsInfo cleanMsgNewsInfo = (CleanMsgNewsInfo) t;
                    // mHasMore is taken from every response of the right type, even one with no
                    // rows, and zipData uses it to enable or end load-more.
                    mHasMore = cleanMsgNewsInfo.isHasMore();

                    // A response with no rows ends load-more at once and shows the empty state
                    // without waiting for ads.
                    if(cleanMsgNewsInfo.getData() != null && cleanMsgNewsInfo.getData().size() > 0) {
                        List<CleanMsgNewsInfo.MsgListBean> dataList = cleanMsgNewsInfo.getData();
                        // Holding the lock keeps zipData from copying the buffer while this page
                        // is being written into it.
                        synchronized (mPendingItems) {
                            // Starts each page from an empty buffer; zipData has already taken the
                            // previous page out of it.
                            mPendingItems.clear();
                            Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --269-- ");
                            Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --344-- cleanMsgNewsInfo.getData().size() = " + cleanMsgNewsInfo.getData().size());

                            // Each row becomes at most one item: content type 6 rows carry an app,
                            // rows with ad content from a known source become empty placeholders
                            // and raise that source's counter, and all other rows are dropped.
                            // Example: rows [app, baidu ad, app, gdt ad, unknown] buffer four
                            // items and raise the baidu and gdt counters by one each.
                            for (CleanMsgNewsInfo.MsgListBean listBean : dataList) {
                                if (listBean.getContentType() == 6) {
                                    Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --347-- app");
                                    CleanAppStoreItemInfo cleanAppStoreItemInfo1 = listBean.getHotApp();
                                    mPendingItems.add(cleanAppStoreItemInfo1);

                                } else if (listBean.getAdContent() != null) {
                                    if ("baidu".equals(listBean.getAdContent().getAdSource())) {
                                        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --352-- 百度广告");
                                        CleanAppStoreAdItemInfo adItemInfo = new CleanAppStoreAdItemInfo();
                                        adItemInfo.adSource = "baidu";
                                        mPendingItems.add(adItemInfo);
                                        mBaiduPlaceHolderCount++;
                                    } else if ("gdt".equals(listBean.getAdContent().getAdSource())) {
                                        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --358-- 广点通广告");
                                        CleanAppStoreAdItemInfo adItemInfo = new CleanAppStoreAdItemInfo();
                                        adItemInfo.adSource = "gdt";
                                        mPendingItems.add(adItemInfo);
                                        mGdtPlaceHolderCount++;
                                    } else if ("toutiao".equals(listBean.getAdContent().getAdSource())) {
                                        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --364-- 头条广告");
                                        CleanAppStoreAdItemInfo adItemInfo = new CleanAppStoreAdItemInfo();
                                        adItemInfo.adSource = "toutiao";
                                        mPendingItems.add(adItemInfo);
                                        mToutiaoPlaceHolderCount++;
                                    } else {
                                        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --370-- 其他类型");
                                    }
                                } else {
                                    //不是app 不是广告
                                    Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --373--不是app 不是广告");
                                }
                            }
                        }
                        // A buffer left empty, for example by a page of only unknown rows, ends
                        // loading here without waiting for ads.
                        if (mPendingItems.size() > 0) {
                            loadAds(false);
                        } else {
                            mLoadingView.showEmptyDataView();
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        mLoadingView.showEmptyDataView();
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // A null response or one of another type counts as a failure, the same as a
                    // transport error.
                    handleLoadFail();
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                handleLoadFail();
            }
        });
        // mHotKeywords stays empty until showHotKeys runs, so every page load asks for the
        // keywords again until one batch has been shown.
        if (mHotKeywords.size() == 0) {
            loadHotKeys();
        }
    }

    /**
     * Sends the hot keyword request and counts it. mHotKeyRetryCount is never reset, so only the
     * first failure in the activity's life retries immediately. Example: the first call sets the
     * count to 1, its error retries with the count at 2, and a second error falls back to the
     * cached keywords.
     */
    private void loadHotKeys() {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---loadHotKey --380-- ");
        ++mHotKeyRetryCount;
        HttpClientController.sendSearch("http://appstore.example/AppKeeper/GetTopHitSearchList", 10, 1,
                new HttpClientController.RequestResultListener() {
                    @Override
                    public void onError(Throwable t, boolean isOnCallback) {

                        if (mHotKeyRetryCount < 2) {
                            loadHotKeys();
                        } else {
                            // Once retries are used up, keywords saved by an earlier success under
                            // hot_key2 are shown instead; nothing is shown when that cache is
                            // empty or parses to null.
                            String hotKeysJson = PrefsCleanUtil.getInstance().getString("hot_key2");
                            Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onError --399-- hotKeysJson = " + hotKeysJson);
                            if (!TextUtils.isEmpty(hotKeysJson)) {
                                HotKeyInfo[] hotKeyInfos = GjsonUtil.json2Object(hotKeysJson, HotKeyInfo[].class);
                                if (hotKeyInfos != null) {
                                    List<HotKeyInfo> list = Arrays.asList(hotKeyInfos);
                                    showHotKeys(list);
                                }

                            }
                        }


                    }

                    @Override
                    public <T extends BaseResponseData> void onSuccess(T t) {
                        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --385-- ");
                        if (t != null) {
                            // The cast expects the controller to deliver HotKeyDatas for this
                            // request; only status 200 with a non-empty list is cached and shown.
                            HotKeyDatas hotKeyDatas = (HotKeyDatas) t;
                            if (hotKeyDatas != null && hotKeyDatas.getStatus() == 200
                                    && hotKeyDatas.getApkList() != null
                                    && hotKeyDatas.getApkList().size() > 0) {

                                String json = GjsonUtil.Object2Json(hotKeyDatas.getApkList());
                                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onSuccess --389-- json = " + json);
                                if (!TextUtils.isEmpty(json)) {
                                    // The JSON stored here is what onError reads back once retries
                                    // run out.
                                    PrefsCleanUtil.getInstance().putString("hot_key2", json);
                                }
                                showHotKeys(hotKeyDatas.getApkList());

                            }

                        }


                    }
                });
    }


    /**
     * Appends each keyword to mHotKeywords and pairs it with a listener that reports the click and
     * opens the hot search screen with the keyword as KEY_PARAM1. Passing the list to
     * setTextContent replaces the initial hint text and its listener, and scrolling starts right
     * away.
     */
    private void showHotKeys(List<HotKeyInfo> apkList) {
        List<ScrollTextView.OnScrollClickListener> listeners = new ArrayList<>();
        for (final HotKeyInfo hotKeyInfo : apkList) {
            mHotKeywords.add(hotKeyInfo.getKw());
            listeners.add(new ScrollTextView.OnScrollClickListener() {
                @Override
                public void onClick() {
                    UmengAgent.onEvent(CleanAppStoreActivity.this, "clean_ranking_search_click");
                    Intent intent = new Intent(CleanAppStoreActivity.this, CleanHotSearchActivity.class);
                    Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onClick --433-- 关键词 ：" + hotKeyInfo.getKw());
                    intent.putExtra("KEY_PARAM1", hotKeyInfo.getKw());
                    startActivity(intent);
                }
            });
        }
        mSearchTV.setTextContent(mHotKeywords, listeners);
        mSearchTV.startTextScroll();
    }

    private void loadMoreItems() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = mGeneratedItemCount + 20;
                if(count > 60) {
                    mAdapter.loadMoreFail();
                } else {
                    for (int i = mGeneratedItemCount; i < count; i++) {
                        CleanAppStoreItemInfo item = new CleanAppStoreItemInfo();
                        item.appName = "今日头条 " + i;
                        mItems.add(item);
                        mGeneratedItemCount++;
                    }
                    mAdapter.setNewData(mItems);
                }
            }
        }, 1000);
    }

    /**
     * With isFirst true it only sets mAdLoading and fires the three slot requests. With false it
     * is the per-page step: it picks a wait, sleeps on a queued task, fills or drops every
     * placeholder in mPendingItems and then calls zipData.
     */
    void loadAds(boolean isFirst) {
        if(isFirst) {
            mAdLoading.set(true);
            AdController.getInstance().isShowAd("clean_jptj_baiduad", null, this);
            AdController.getInstance().isShowAd("clean_jptj_gdad", null, this);
            AdController.getInstance().isShowAd("clean_jptj_toutiaoad", null, this);
        } else {
            final int[] ms = {0};

            // Picks the wait before filling: 1000 ms while a request is outstanding, or within the
            // first second after construction if any pool is still empty. After that second, each
            // source whose pool is empty while it still has placeholders is requested again, also
            // with a 1000 ms wait. Example: a page arriving 600 ms after creation with no gdt ads
            // waits 1000 ms; one arriving at 3 s with no open request and every needed pool filled
            // waits 0.
            if(mAdLoading.get() || (System.currentTimeMillis() - mCreateTime < 1000 && (mBaiduNativeResponses.size() == 0 || mGdtNativeAds.size() == 0 || mToutiaoNativeAds.size() == 0))) {
                ms[0] = 1000;
            } else if (System.currentTimeMillis() - mCreateTime > 1000) {
                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---loadADData --329-- mNativeResponses.size() = " + mBaiduNativeResponses.size() + " 百度广告位个数：baiduPlaceHolderCount = " + mBaiduPlaceHolderCount);
                if (mBaiduNativeResponses.size() == 0 && mBaiduPlaceHolderCount > 0) {
                    AdController.getInstance().isShowAd("clean_jptj_baiduad", null, this);//百度广告代码位
                    ms[0] = 1000;
                }
                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---loadADData --329-- mNativeUnifiedADDatas.size() = " + mGdtNativeAds.size() + " 广点通广告位个数：gdtPlaceHolderCount = " + mGdtPlaceHolderCount);
                if (mGdtNativeAds.size() == 0 && mGdtPlaceHolderCount > 0) {
                    AdController.getInstance().isShowAd("clean_jptj_gdad", null, this);//广点通广告代码位
                    ms[0] = 1000;
                }

                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---loadADData --329-- mTTNativeAds.size() = " + mToutiaoNativeAds.size() + " 头条广告位个数：toutiaoPlaceHolderCount = " + mToutiaoPlaceHolderCount);
                if (mToutiaoNativeAds.size() == 0 && mToutiaoPlaceHolderCount > 0) {
                    AdController.getInstance().isShowAd("clean_jptj_toutiaoad", null, this);//头条广告代码位
                    ms[0] = 1000;
                }
            }
            // ms is a one-element array so the anonymous Runnable can read the wait chosen above.
            ThreadTaskUtil.executeNormalTask("", new Runnable() {
                @Override
                public void run() {
                    // A non-zero sleep gives late ad callbacks time to add to the pools before
                    // they are read; with 0 the fill starts immediately.
                    SystemClock.sleep(ms[0]);
                    Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---run --346-- ");
                    Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---run --362--   百度广告app个数：mNativeResponses.size() = " +
                            mBaiduNativeResponses.size()
                            + " 广点通广告app个数：mNativeUnifiedADDatas.size() = " + mGdtNativeAds.size() + " 头条广告app个数：mTTNativeAds.size() = " + mToutiaoNativeAds.size());

                    // Ads placed in this pass are collected here and join mShownAds only after the
                    // loop, so duplicate checks in this pass compare against earlier pages.
                    List<Object> newAds = new ArrayList<>();
                    // Walks the buffered page in order; app items pass through untouched while
                    // each placeholder takes at most one ad from its own source's pool.
                    for (int i = 0; i < mPendingItems.size(); i++) {
                        MultiItemEntity item = mPendingItems.get(i);
                        if (item instanceof CleanAppStoreAdItemInfo) {
                            CleanAppStoreAdItemInfo adItemInfo = (CleanAppStoreAdItemInfo) item;
                            if ("baidu".equals(adItemInfo.adSource)) {
                                NativeResponse nativeResponse = null;
                                // A single pooled ad is used even if it was shown before; with
                                // several, the first one not yet in mShownAds is preferred.
                                if (mBaiduNativeResponses.size() == 1) {
                                    nativeResponse = mBaiduNativeResponses.get(0);
                                } else if (mBaiduNativeResponses.size() > 1) {
                                    for (int j = 0; j < mBaiduNativeResponses.size(); j++) {
                                        NativeResponse response = mBaiduNativeResponses.get(j);
                                        if (!isAdDuplicate(response)) {
                                            nativeResponse = response;
                                            break;
                                        }
                                    }
                                    if(nativeResponse == null) {
                                        int maxPosition = mShownAds.size() - 1;
                                        int minPosition = 0;
                                        for (int j = 0; j < mBaiduNativeResponses.size(); j++) {
                                            NativeResponse r = mBaiduNativeResponses.get(j);
                                            int position = findDuplicateAdIndex(r);
                                            if (maxPosition < position) {
                                                minPosition = j;
                                            }
                                        }
                                        if (minPosition >= 0 && minPosition < mBaiduNativeResponses.size()) {
                                            nativeResponse = mBaiduNativeResponses.get(minPosition);
                                        } else {
                                            mBaiduNativeResponses.get(0);
                                        }
                                    }
                                }
                                // The installed flag is set by checking the ad's package on the
                                // device, and only when the ad names a package.
                                adItemInfo.nativeResponse = nativeResponse;
                                if (nativeResponse != null && !TextUtils.isEmpty(nativeResponse.getAppPackage())) {

                                    if (AppUtil.isAppInstalled(getApplicationContext(), nativeResponse.getAppPackage())) {
                                        adItemInfo.isInstalled = true;
                                    }
                                }
                                adItemInfo.adControllerInfo = mBaiduAdControllerInfo;
                                // The counter drops for every placeholder visited, filled or not,
                                // so after a page is filled it counts only placeholders that have
                                // not been processed yet.
                                mBaiduPlaceHolderCount--;
                                if (nativeResponse != null) {
                                    newAds.add(nativeResponse);
                                    // A placed ad is removed from the pool so the next placeholder
                                    // takes a different one.
                                    mBaiduNativeResponses.remove(nativeResponse);
                                }
                                // An unfilled placeholder is removed and i is stepped back, so the
                                // item that moves into index i is not skipped. Example: buffer
                                // [app, ad, app] with an empty baidu pool becomes [app, app], and
                                // the loop goes on with the second app at index 1.
                                if (adItemInfo.nativeResponse == null) {
                                    mPendingItems.remove(item);
                                    i--;
                                }
                            } else if ("gdt".equals(adItemInfo.adSource)) {
                                NativeUnifiedADData nativeUnifiedADData = null;
                                // The same choice as for baidu: a lone pooled ad is reused,
                                // otherwise the first one not already shown wins.
                                if (mGdtNativeAds.size() == 1) {
                                    nativeUnifiedADData = mGdtNativeAds.get(0);
                                } else if (mGdtNativeAds.size() > 1) {
                                    for (int j = 0; j < mGdtNativeAds.size(); j++) {
                                        NativeUnifiedADData response = mGdtNativeAds.get(j);
                                        if (!isAdDuplicate(response)) {
                                            nativeUnifiedADData = response;
                                            break;
                                        }
                                    }

                                    if(nativeUnifiedADData == null) {
                                        int maxPosition = mShownAds.size() - 1;
                                        int minPosition = 0;
                                        for (int j = 0; j < mGdtNativeAds.size(); j++) {
                                            NativeUnifiedADData r = mGdtNativeAds.get(j);
                                            int position = findDuplicateAdIndex(r);
                                            if (maxPosition < position) {
                                                minPosition = j;
                                            }
                                        }
                                        if (minPosition >= 0 && minPosition < mGdtNativeAds.size()) {
                                            nativeUnifiedADData = mGdtNativeAds.get(minPosition);
                                        } else {
                                            mGdtNativeAds.get(0);
                                        }
                                    }
                                }
                                adItemInfo.nativeUnifiedADData = nativeUnifiedADData;
                                adItemInfo.adControllerInfo = mGdtAdControllerInfo;
                                if (nativeUnifiedADData != null) {
                                    newAds.add(nativeUnifiedADData);
                                    // For these ads the installed flag comes from getAppStatus()
                                    // returning 1 rather than from a package lookup.
                                    if (nativeUnifiedADData.getAppStatus() == 1) {
                                        adItemInfo.isInstalled = true;
                                    }
                                    mGdtNativeAds.remove(nativeUnifiedADData);
                                }
                                mGdtPlaceHolderCount--;
                                // As with baidu, an unfilled placeholder is dropped and the index
                                // stepped back.
                                if (adItemInfo.nativeUnifiedADData == null) {
                                    mPendingItems.remove(item);
                                    i--;
                                }
                            } else if ("toutiao".equals(adItemInfo.adSource)) {
                                TTNativeAd ttNativeAd = null;
                                // The same choice again for toutiao; these placeholders get no
                                // installed flag.
                                if (mToutiaoNativeAds.size() == 1) {
                                    ttNativeAd = mToutiaoNativeAds.get(0);
                                } else if (mToutiaoNativeAds.size() > 1) {
                                    for (int j = 0; j < mToutiaoNativeAds.size(); j++) {
                                        TTNativeAd response = mToutiaoNativeAds.get(j);
                                        if (!isAdDuplicate(response)) {
                                            ttNativeAd = response;
                                            break;
                                        }
                                    }

                                    if(ttNativeAd == null) {
                                        int maxPosition = mShownAds.size() - 1;
                                        int minPosition = 0;
                                        for (int j = 0; j < mToutiaoNativeAds.size(); j++) {
                                            TTNativeAd r = mToutiaoNativeAds.get(j);
                                            int position = findDuplicateAdIndex(r);
                                            if (maxPosition < position) {
                                                minPosition = j;
                                            }
                                        }
                                        if (minPosition >= 0 && minPosition < mToutiaoNativeAds.size()) {
                                            ttNativeAd = mToutiaoNativeAds.get(minPosition);
                                        } else {
                                            mToutiaoNativeAds.get(0);
                                        }
                                    }
                                }
                                adItemInfo.ttNativeAd = ttNativeAd;
                                adItemInfo.adControllerInfo = mToutiaoAdControllerInfo;
                                if (ttNativeAd != null) {
                                    newAds.add(ttNativeAd);
                                    mToutiaoNativeAds.remove(ttNativeAd);
                                }
                                mToutiaoPlaceHolderCount--;
                                if (adItemInfo.ttNativeAd == null) {
                                    mPendingItems.remove(item);
                                    i--;
                                }
                            }
                        }
                    }

                    // Every ad placed on this page joins the history that isAdDuplicate and
                    // findDuplicateAdIndex search on later pages.
                    mShownAds.addAll(newAds);

                    // Publishes the filled page; zipData only logs its argument.
                    zipData(1);
                }
            });
        }
    }

    /**
     * Reports whether an ad of the same SDK type is already in mShownAds, matching baidu ads by
     * title and logo URL, gdt ads by title and icon URL, and toutiao ads by title and getIcon().
     * Ads of different types never match each other.
     */
    boolean isAdDuplicate(Object ad) {
        boolean exist = false;
        for (Object object : mShownAds) {
            if(object instanceof NativeResponse && ad instanceof NativeResponse) {
                NativeResponse n1 = (NativeResponse) object;
                NativeResponse n2 = (NativeResponse) ad;
                if(n1.getTitle().equals(n2.getTitle()) && n1.getAdLogoUrl().equals(n2.getAdLogoUrl())) {
                    return true;
                }
            } else if(object instanceof NativeUnifiedADData && ad instanceof NativeUnifiedADData) {
                NativeUnifiedADData n1 = (NativeUnifiedADData) object;
                NativeUnifiedADData n2 = (NativeUnifiedADData) ad;
                if(n1.getTitle().equals(n2.getTitle()) && n1.getIconUrl().equals(n2.getIconUrl())) {
                    exist = true;
                }
            } else if(object instanceof TTNativeAd && ad instanceof TTNativeAd) {
                TTNativeAd n1 = (TTNativeAd) object;
                TTNativeAd n2 = (TTNativeAd) ad;
                if(n1.getTitle().equals(n2.getTitle()) && n1.getIcon().equals(n2.getIcon())) {
                    exist = true;
                }
            }
        }
        return exist;
    }

    /**
     * Searches mShownAds from its newest entries backward with the same matching as isAdDuplicate
     * and returns a matching index, or -1 when no checked entry matches.
     */
    int findDuplicateAdIndex(Object ad) {
        int index = -1;
        for (int i = mShownAds.size() - 1; i > 0; i--) {
            Object object = mShownAds.get(i);
            if(object instanceof NativeResponse && ad instanceof NativeResponse) {
                NativeResponse n1 = (NativeResponse) object;
                NativeResponse n2 = (NativeResponse) ad;
                if(n1.getTitle().equals(n2.getTitle()) && n1.getAdLogoUrl().equals(n2.getAdLogoUrl())) {
                    return i;
                }
            } else if(object instanceof NativeUnifiedADData && ad instanceof NativeUnifiedADData) {
                NativeUnifiedADData n1 = (NativeUnifiedADData) object;
                NativeUnifiedADData n2 = (NativeUnifiedADData) ad;
                if(n1.getTitle().equals(n2.getTitle()) && n1.getIconUrl().equals(n2.getIconUrl())) {
                    index = i;
                }
            } else if(object instanceof TTNativeAd && ad instanceof TTNativeAd) {
                TTNativeAd n1 = (TTNativeAd) object;
                TTNativeAd n2 = (TTNativeAd) ad;
                if(n1.getTitle().equals(n2.getTitle()) && n1.getIcon().equals(n2.getIcon())) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Takes the buffered page under the lock, then adds it to mItems and updates the adapter on the
     * UI thread. The adapter update is skipped once the activity is finishing.
     */
    void zipData(int type) {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---zipData --366-- enter = " + type);
        synchronized (mPendingItems) {
            // Copying lets the UI-thread Runnable use this page while mPendingItems is cleared and
            // reused by the next response.
            final List<MultiItemEntity> page = new ArrayList<>(mPendingItems);
            mPendingItems.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mItems.addAll(page);
                    if (!isFinishing()) {
                        // The empty state appears only when no page so far has produced an item,
                        // for example a first page whose ad placeholders all went unfilled and
                        // that had no apps.
                        if (mItems.size() == 0) {
                            mLoadingView.showEmptyDataView();
                        }
                        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---run --563-- isHasMore = " + mHasMore);
                        // Load-more stays enabled only while the server reports more pages;
                        // otherwise the footer switches to its end state.
                        mAdapter.setEnableLoadMore(mHasMore);
                        mAdapter.setNewData(mItems);
                        if(!mHasMore) {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }
            });
        }
    }


    /**
     * A first-page failure shows the no-network view, whose refresh listener retries page 1; a
     * failure on a later page shows the footer's failure state instead.
     */
    void handleLoadFail() {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---hadldeLoadFail --385-- ");
        if (mCurrPage == 1) {
            mLoadingView.showNoNetView();
        } else {
            // Steps back so the retry footer requests the same page again.
            mCurrPage--;
            mAdapter.loadMoreFail();
        }
    }

    CleanAppStoreAdapter mAdapter;
    View mHeadView;
    /**
     * Holds the most recently built confirmation dialog; each dialog listener's cancel() dismisses
     * whatever this field holds when it runs.
     */
    DialogWithTitle dialog;
    RecyclerView mRecyclerView;
    CleanCommenLoadingView mLoadingView;
    TextView mDownloadTaskCountTv;
    ChadLoadMoreView mLoadMoreView;
    /**
     * Starts true so load-more is allowed before the first response; each response of the right
     * type overwrites it.
     */
    boolean mHasMore = true;

    /**
     * Rows the adapter displays, in order; zipData appends each finished page on the UI thread,
     * while onEventBackgroundThread reads it from another thread, which the Vector's per-call
     * locking covers.
     */
    List<MultiItemEntity> mItems = new Vector<>();
    /**
     * Buffer for the page being prepared; it is also the lock that onSuccess and zipData hold
     * while filling, copying and clearing it.
     */
    List<MultiItemEntity> mPendingItems = new Vector<>();

    /**
     * Controller info from the last accepted baidu batch, attached to every baidu placeholder
     * filled afterwards.
     */
    AdControllerInfo mBaiduAdControllerInfo;

    /**
     * Set by the first slot requests and cleared by the first ad callback; while set,
     * loadAds(false) waits 1000 ms before filling.
     */
    AtomicBoolean mAdLoading = new AtomicBoolean();

    /**
     * Per-source counts of placeholders buffered by onSuccess but not yet visited by the fill
     * loop; loadAds(false) requests a source again only while its count is positive and its pool
     * is empty.
     */
    volatile int mBaiduPlaceHolderCount = 0;
    volatile int mGdtPlaceHolderCount = 0;
    volatile int mToutiaoPlaceHolderCount = 0;

    /**
     * Pools of received download-type ads per source; the ad callbacks append to them and the fill
     * loop removes each ad it places.
     */
    List<NativeResponse> mBaiduNativeResponses = new Vector<>();
    List<NativeUnifiedADData> mGdtNativeAds = new Vector<>();
    List<TTNativeAd> mToutiaoNativeAds = new Vector<>();

    /**
     * Every ad placed so far, in placement order, searched to avoid giving the same ad to several
     * placeholders.
     */
    List<Object> mShownAds = new Vector<>();

    /**
     * Keywords shown in the search box; while it is empty, loadData keeps requesting hot keywords.
     */
    List<String> mHotKeywords = new Vector<>();

    ScrollTextView mSearchTV;

    /**
     * 1-based page number sent with each request; raised before a load-more request and lowered
     * again by handleLoadFail when that page fails.
     */
    int mCurrPage = 1;
    /**
     * Counts hot keyword requests over the whole life of the activity; below 2, an error triggers
     * one immediate retry.
     */
    int mHotKeyRetryCount = 0;
    int mGeneratedItemCount = 0;

    /**
     * Set when the activity object is constructed; loadAds(false) measures its one-second grace
     * period from here.
     */
    long mCreateTime = System.currentTimeMillis();
    /**
     * Time of the last download-driven redraw, used to limit redraws to one per 500 ms while
     * states stay the same.
     */
    long mLastUpdateTime;

    /**
     * The adapter calls this when the footer is reached; the page number is advanced before the
     * request so handleLoadFail can step it back on failure.
     */
    @Override
    public void onLoadMoreRequested() {
        mCurrPage++;
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onLoadMoreRequested --304-- currPage = " + mCurrPage);
        loadData();
    }

    /**
     * rl_back and et_input both lead to onBackPressed; the download entry is debounced by
     * AppUtil.isFastClick and reports an event before the download task screen opens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.et_input:
                onBackPressed();
                break;
            case R.id.rl_download:
                if (AppUtil.isFastClick()) {
                    return;
                }
                UmengAgent.onEvent(CleanAppStoreActivity.this, "clean_ranking_down_click");
                Intent intent = new Intent(this, DownloadTaskActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Only logs; placement of ads in the list is handled by the placeholder fill instead.
     */
    @Override
    public void ADonSuccessShowView(int adInvokeIndex) {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---ADonSuccessShowView --470-- ");
    }

    /**
     * Nothing to do on failure here, since placeholders without ads are dropped by the fill loop.
     */
    @Override
    public void ADonFailedHideView(int adInvokeIndex) {

    }

    @Override
    public void ADonDismissHideView(int adInvokeIndex) {

    }

    /**
     * Receives a slot's configuration. For resource values 2, 4 and 10 it calls
     * AdController.showAd with this activity as callback again; a failed check, a missing detail
     * or any other value leaves that source's pool untouched.
     */
    @Override
    public void IsADShow(boolean success, AdControllerInfo adControllerInfo) {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---IsADShow --485-- ");
        if (success && adControllerInfo != null && adControllerInfo.getDetail() != null) {
            switch (adControllerInfo.getDetail().getResource()) {
                case 2:
                case 4:
                case 10:
                    AdController.getInstance().showAd(adControllerInfo, this, null, this);
                    break;
            }
        }
    }

    /**
     * Accepts a baidu batch only when the request succeeded, the resource is not 1, a common
     * switch is set and the list is non-empty. Only download-app ads join the pool, and the
     * controller info is kept for later placeholders.
     */
    @Override
    public void BaiduAdRequest(boolean isSuccess, List<NativeResponse> nativeResponses, AdControllerInfo adControllerInfo) {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---BaiduAdRequest --501-- ");
        // mAdLoading is cleared by whichever ad callback arrives first, so the next page waits
        // only until one source has answered, not all three.
        mAdLoading.set(false);
        if (isSuccess && !(adControllerInfo.getDetail().getResource() == 1) && adControllerInfo.getDetail().getCommonSwitch() != null &&
                nativeResponses != null && nativeResponses.size() > 0) {
            mBaiduAdControllerInfo = adControllerInfo;
            for (NativeResponse response : nativeResponses) {
                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---BaiduAdRequest --677-- 百度返回广告 response.isDownloadApp() = " + response.isDownloadApp() + " response.getTitle() = " + response.getTitle() + " response.getDesc() = " + response.getDesc());
                if (response.isDownloadApp()) {
                    mBaiduNativeResponses.add(response);
                }
            }
        }
    }

    /**
     * Media-type results are not used by this list; the callback only clears the loading flag.
     */
    @Override
    public void BaiduMediaAdRequest(boolean isSuccess, List<NativeResponse> nativeResponses, AdControllerInfo adControllerInfo) {
        mAdLoading.set(false);
    }

    /**
     * Same acceptance rules as BaiduAdRequest; among accepted ads only those with interaction type
     * 4 join the toutiao pool.
     */
    @Override
    public void ToutiaoAdRequest(boolean isSuccess, List<TTNativeAd> ttNativeAds, AdControllerInfo adControllerInfo) {//头条回调
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---ToutiaoAdRequest --536-- ");
        mAdLoading.set(false);
        if (isSuccess && !(adControllerInfo.getDetail().getResource() == 1) && adControllerInfo.getDetail().getCommonSwitch() != null && ttNativeAds != null && ttNativeAds.size() > 0) {
            mToutiaoAdControllerInfo = adControllerInfo;
            for (TTNativeAd response : ttNativeAds) {
                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---ToutiaoAdRequest --677-- 头条返回广告 response.getInteractionType() = " + response.getInteractionType() + " response.getTitle() = " + response.getTitle() + " response.getDescription() = " + response.getDescription());
                if (response.getInteractionType() == 4) {//下载类广告
                    mToutiaoNativeAds.add(response);
                }
            }
        }

    }

    /**
     * Same acceptance rules as the other sources; only ads reporting isAppAd() join the gdt pool,
     * and the controller info is kept for gdt placeholders.
     */
    @Override
    public void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> nativeUnifiedADDatas, AdControllerInfo adControllerInfo) {
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---GDTAdRequest --518-- ");
        mAdLoading.set(false);
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---GDTAdRequest --961-- success = " + isSuccess);
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---GDTAdRequest --961-- info.getDetail().getResource() = " + adControllerInfo.getDetail().getResource());
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---GDTAdRequest --961-- info.getDetail().getCommonSwitch() = " + adControllerInfo.getDetail().getCommonSwitch());
        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---GDTAdRequest --961-- arg0 = " + nativeUnifiedADDatas);
        if (nativeUnifiedADDatas != null) {
            Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---GDTAdRequest --961-- arg0.size() = " + nativeUnifiedADDatas.size());
        }
        if (isSuccess && !(adControllerInfo.getDetail().getResource() == 1) && adControllerInfo.getDetail().getCommonSwitch() != null && nativeUnifiedADDatas != null && nativeUnifiedADDatas.size() > 0) {
            mGdtAdControllerInfo = adControllerInfo;
            for (NativeUnifiedADData response : nativeUnifiedADDatas) {
                Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---GDTAdRequest --677-- 广点通返回广告 response.isAppAd() = " + response.isAppAd() + " response.getTitle() = " + response.getTitle() + " response.getDesc() = " + response.getDesc());
                if (response.isAppAd()) {
                    mGdtNativeAds.add(response);
                }
            }
        }
    }

    /**
     * Controller info from the last accepted gdt batch, attached to gdt placeholders filled
     * afterwards.
     */
    AdControllerInfo mGdtAdControllerInfo;

    /**
     * Like BaiduMediaAdRequest, this only clears the loading flag.
     */
    @Override
    public void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> list, AdControllerInfo adControllerInfo) {
        mAdLoading.set(false);
    }

    /**
     * Content ads are ignored, and unlike the other callbacks this one leaves mAdLoading
     * unchanged.
     */
    @Override
    public void GDTContentAdRequest(boolean isSuccess, List<ContentAdData> list, ContentAdData contentAdData, AdControllerInfo adControllerInfo) {

    }

    /**
     * Controller info from the last accepted toutiao batch, attached to toutiao placeholders
     * filled afterwards.
     */
    AdControllerInfo mToutiaoAdControllerInfo;

    /**
     * EventBus delivers DownloadTaskInfo events here on a background thread because of the method
     * name. Each app row with the event's package recomputes its state, and the whole list is
     * redrawn on the UI thread when that state changed or more than 500 ms passed since the last
     * redraw. Example: progress events every 100 ms with no state change redraw about every half
     * second, while a change from LOADING to SUCCESS redraws at once.
     */
    public void onEventBackgroundThread(DownloadTaskInfo downloadTaskInfo) {


        Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---onEventBackgroundThread --755-- ");
        for (int i = 0; i < mItems.size(); i++) {
            MultiItemEntity entity = mItems.get(i);
            if (entity instanceof CleanAppStoreItemInfo) {
                CleanAppStoreItemInfo item = (CleanAppStoreItemInfo) entity;
                String packageName = item.packName;
                if (packageName.equals(downloadTaskInfo.getPackageName())) {
                    final int position = i;
                    DownloadTaskInfo task = DownloadManager.getInstance().getTask(packageName);
                    DownloadState s = AppUtil.getSate(getApplicationContext(), task, packageName, AppUtil.parseVerCode(item.verCode));
                    // No redraw is posted once the activity is finishing, even when the state
                    // changed.
                    if ((item.lastDownloadState != s || System.currentTimeMillis() - mLastUpdateTime > 500) && !isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdapter != null) {
                                    Logger.i(Logger.TAG, "zhangsan", "CleanAppStoreActivity---run --771-- " + position);
                                    // An exception from the redraw is logged and printed so it
                                    // does not end the posted UI task.
                                    try {
                                        mAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        Logger.e(Logger.TAG, "zhangsan", "CleanAppStoreActivity---run --776-- " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    // The timestamp is taken on the UI thread after the redraw, so
                                    // the 500 ms window starts when the redraw actually happens.
                                    mLastUpdateTime = System.currentTimeMillis();
                                }
                            }
                        });
                    }
                    // lastDownloadState is updated on every matching event, even when no redraw
                    // was posted, so the next event compares against the newest state.
                    item.lastDownloadState = s;
                }
            }
        }


    }

    /**
     * Restarts the keyword scroll stopped in onPause and, when rows exist, redraws them and the
     * badge so download changes made while paused show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSearchTV.startTextScroll();
        if (mItems.size() > 0) {
            mAdapter.notifyDataSetChanged();
            refreshDownloadCount();
        }
    }

    /**
     * Stops the keyword scroll while the screen is not visible; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mSearchTV.stopTextScroll();
    }

    /**
     * Unregistering ends the download events that initViewAndData subscribed to, so no background
     * callback touches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
