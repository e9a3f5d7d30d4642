/*
 * Shows a vertical feed of short videos and draw-feed ads, one page at a time, in a RecyclerView,
 * and plays only the selected page. Video lists come from HttpClientController.getVideoList on the
 * first load, on pull-to-refresh (prepended) and on load-more (appended). Each result passes
 * through WeakHandler, which pairs ad-slot beans with cached ads or strips them, then redraws the
 * adapter. When VideoLayoutManager reports a page selection, the item's saved play URL is reused
 * or a play URL is fetched from its API URL, and playVideo binds that child's views, listeners and
 * reports. The shared fields videoView and imgPlay track the current player, which lifecycle,
 * visibility and network callbacks pause or resume.
 */
package com.eldatix.clean.onlinevideo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.ToastUitl;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.CleanWxShareChooseActivity;
import com.eldatix.clean.adhelper.DrawVideoAdCallback;
import com.eldatix.clean.adhelper.ToutiaoAdHelper;
import com.eldatix.clean.controler.BusinessAdController;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanOnlineVideoLoadingView;
import com.eldatix.clean.view.DouYinLoadingView;
import com.eldatix.clean.view.VideoLoadMoreView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own refresh, load-more and loading-view button listener; onClick is empty,
 * so every tap on a page is handled by the per-item listeners that playVideo installs.
 */
public class CleanOnlineSingleVideoFrgement extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
        , BaseQuickAdapter.RequestLoadMoreListener, CleanOnlineVideoLoadingView.btnClickListener {
    /**
     * Handler message codes: NOTIFYDATA only redraws the adapter, while ADD_VIDEODATA first
     * reconciles ad-slot beans in mListInfo and then queues NOTIFYDATA.
     */
    private static final int NOTIFYDATA = 1;
    private static final int ADD_VIDEODATA = 2;


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CleanOnlineSingleVideoAdapter mAdapter;
    private CleanOnlineVideoLoadingView videoLoading;
    /**
     * Backing data for the adapter; every network result, whether prepended or appended, is
     * written here and then passed through ADD_VIDEODATA before the adapter is told to redraw.
     */
    private List<VideoListInfo.VideoListBean> mListInfo = new ArrayList<>();
    private BusinessAdController mCleanBusinessAdControler = new BusinessAdController();
    /**
     * Draw-feed ads from the latest ad callback, with consumedCount indexing the next one to
     * attach; each callback clears and refills it, while an ad already set on a bean stays on that
     * bean.
     */
    private CopyOnWriteArrayList<TTDrawFeedAd> mCacheAds = new CopyOnWriteArrayList<>();
    /**
     * Beans handed in through setVideoList; getVideoFromNet puts them ahead of network data only
     * when there is exactly one of them.
     */
    private List<VideoListInfo.VideoListBean> videoList = new ArrayList<>();
    String comeFrom;
    //当前已经获取的广告
    private int consumedCount = 0;
    /**
     * Its page listener, attached in initListener, drives the release and selection of pages.
     */
    private VideoLayoutManager videoLayoutManager;
    // Identifies the latest URL request; older responses are not played.
    private int mVideoUrlRequestId = 0;


    @Override
    public void onRefresh() {
        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onRefresh ");
        initTouTiaoAd();
        releaseVideo(0);
        mAdapter.setEnableLoadMore(false);
        HttpClientController.getVideoList("recommend", new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T data) {
                VideoListInfo videoListInfo = (VideoListInfo) data;
                if (videoListInfo != null && videoListInfo.getVideoList() != null && videoListInfo.getVideoList().size() > 0) {
                    mListInfo.addAll(0, videoListInfo.getVideoList());
                    mHandler.sendEmptyMessage(ADD_VIDEODATA);
                    if (mListInfo.size() > 0) {
                        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onSuccess onRefresh下拉刷新请求播放地址  ");
                        // ADD_VIDEODATA is only queued at this point, so this fetch uses whatever
                        // the adapter holds at index 0 now and plays it into child 0.
                        getVideoUrl(mAdapter.getItem(0).getVideoApiUrl(), 0, 0);
                    }
                }
                // Success and failure both stop the spinner and re-enable load-more; only the
                // adapter call differs, loadMoreComplete here and loadMoreFail on error.
                mAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onError(Throwable error, boolean isOnCache) {
                Logger.i(Logger.TAG, Logger.ZYTAG, "CleanVideoMoreFragment-onError-162-- " + error);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        initTouTiaoAd();
        mSwipeRefreshLayout.setEnabled(false);
        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement @@@@@@@onLoadMoreRequested@@@@@@@@@@@@ ");
        HttpClientController.getVideoList("recommend", new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T data) {
                VideoListInfo videoListInfo = (VideoListInfo) data;
                if (videoListInfo != null && videoListInfo.getVideoList() != null && videoListInfo.getVideoList().size() > 0) {
                    mListInfo.addAll(videoListInfo.getVideoList());
                    mHandler.sendEmptyMessage(ADD_VIDEODATA);
                }
                mAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onError(Throwable error, boolean isOnCache) {
                Logger.i(Logger.TAG, "acan", "CleanVideoMoreFragment-onError-155-- " + error);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragement_clean_online_single_video;
    }

    @Override
    public void initView() {
        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement initView 新单个页面 ");
        mHandler = new CleanOnlineSingleVideoFrgement.WeakHandler(this);
        mRecyclerView = (RecyclerView) obtainView(R.id.recycler);
        mSwipeRefreshLayout = (SwipeRefreshLayout) obtainView(R.id.online_single_swipfresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //随意设置颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        videoLoading = (CleanOnlineVideoLoadingView) obtainView(R.id.videoLoading);
        iv_loading_icon_bg = (ImageView) obtainView(R.id.iv_loading_icon_bg);

        //垂直方向
        videoLayoutManager = new VideoLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The adapter is built over mListInfo; this class edits the list through mListInfo and
        // reads items back through mAdapter.getItem.
        mAdapter = new CleanOnlineSingleVideoAdapter(mListInfo);
        mAdapter.setFromPosition(comeFrom);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setLoadMoreView(new VideoLoadMoreView());
        // Load-more fires when the feed is within one item of its end, so the next batch is
        // requested while the user is still on the current page.
        mAdapter.setPreLoadNumber(1);
        mRecyclerView.setLayoutManager(videoLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The flag is written before the type-1 loading view is shown, so that view appears only
        // once for as long as the preference is kept, even if the user leaves without tapping;
        // btnClick(1) dismisses it.
        if (!PrefsCleanUtil.getInstance().getBoolean("clean_online_video_first_key", false)) {
            PrefsCleanUtil.getInstance().putBoolean("clean_online_video_first_key", true);
            videoLoading.showLoadingView(getActivity(), 1, this);
        } else {
            videoLoading.hideAll();
        }
    }

    @Override
    public void initData() {
        initListener();
        if (mListInfo.size() == 0) {
            initAllData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement setUserVisibleHint " + getUserVisibleHint() + " mListInfo " + mListInfo);
        if (getUserVisibleHint() && videoLoading != null) {
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement setUserVisibleHint 可视 " + mListInfo);
            if (!NetworkUtil.isNetworkerConnect()) {
                videoLoading.showLoadingView(getActivity(), 2, this);
            } else {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement setUserVisibleHint 可视 videoView " + videoView);
                if (videoView != null) {
                    videoView.start();
                    if (imgPlay != null) {
                        imgPlay.animate().alpha(0.0f).start();
                    }
                }
            }
        } else {
            if (videoView != null && videoView.isPlaying()) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement setUserVisibleHint 不可视 videoView.isPlaying() " + videoView.isPlaying() + " videoView " + videoView);
                videoView.pause();
                if (imgPlay != null) {
                    imgPlay.animate().alpha(0.9f).start();
                }
            }
        }
    }

    ImageView iv_loading_icon_bg;

    /**
     * Starts the first load: an ad request if the cache is spent, then the video list; the
     * videoList check only logs.
     */
    private void initAllData() {

        if (videoList != null && videoList.size() > 0) {
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement initData 初始化有传入数据 " + videoList.size());
        }
        initTouTiaoAd();
        getVideoFromNet();
    }

    private void initTouTiaoAd() {
        // Also true when the cache is empty (0 >= 0), so the first call always requests ads; after
        // that, ads are requested only once every cached ad has been attached to a bean.
        if (consumedCount >= mCacheAds.size()) {
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement initTouTiaoAd 请求广告 ");
            ToutiaoAdHelper.getTTDrawVideoAd("YOUR_TT_DRAW_AD_SLOT_ID", 1080, 1920, 3, adState2Activiy);
        }
    }

    /**
     * A non-null result replaces the cache wholesale and resets consumedCount to 0; a null list
     * leaves the previous cache and count as they were. Each ad is handed the host activity
     * through setActivityForDownloadApp before it is cached.
     */
    DrawVideoAdCallback adState2Activiy = new DrawVideoAdCallback() {
        @Override
        public void TTDrawVideoAdData(List<TTDrawFeedAd> dataLists, boolean bAdLoad) {

            if (dataLists != null) {
                mCacheAds.clear();
                consumedCount = 0;
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement TTDrawVideoAdData 返回广告条数 " + dataLists.size());
                for (TTDrawFeedAd ttDrawFeedAd : dataLists) {
                    ttDrawFeedAd.setActivityForDownloadApp(getActivity());
                    mCacheAds.add(ttDrawFeedAd);
                }
            }
        }
    };


    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Starts at -1 so the very first selection, even of position 0, passes the oldPosition !=
     * position check in onPageSelected.
     */
    int oldPosition = -1;

    private void initListener() {
        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement initListener ");
        videoLayoutManager.setOnViewPagerListener(new VideoViewPagerListener() {
            @Override
            public void onInitComplete() {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onInitComplete ");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPageRelease  释放位置:" + position + " 下一页:" + isNext);
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                if (mListInfo != null && mListInfo.size() > position && mListInfo.get(position).getType() == 1) {
                    releaseVideo(index);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPageSelected 选择位置:" + position + " !oldPosition! " + oldPosition);
                // Repeated callbacks for the same page are ignored. Incrementing
                // mVideoUrlRequestId makes any play-URL response still pending for the previous
                // page stale, even when this page plays from a saved URL and starts no fetch.
                if (oldPosition != position) {

                    oldPosition = position;
                    mVideoUrlRequestId++;
                    if (mListInfo.size() > position) {
                        if (mAdapter.getData() == null || mAdapter.getData().size() >= position) {
                            // Type-2 beans are the ad slots filled in doHandlerMsg and get no
                            // video URL handling.
                            if (mListInfo.get(position).getType() != 2) {
                                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPageSelected oldPosition!=position !!!! " + oldPosition + " position " + position);

                                // Offline: shows the type-2 loading view with its own listener,
                                // which either opens network settings or, once back online, plays
                                // this position using the same saved-URL-or-fetch choice as the
                                // online branch.
                                if (!NetworkUtil.isNetworkerConnect()) {
                                    videoLoading.showLoadingView(getActivity(), 2, new CleanOnlineVideoLoadingView.btnClickListener() {
                                        @Override
                                        public void btnClick(int nextType) {
                                            if (!NetworkUtil.isNetworkerConnect()) {
                                                NetworkUtil.enterNetWorkSetting(CleanAppApplication.getInstance());
                                            } else {
                                                if (!TextUtil.isEmpty(mAdapter.getItem(position).getVideoHasShowUrl())) {
                                                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPageSelected 无网络转有网 已记录播放url " + mAdapter.getItem(position).getVideoHasShowUrl());
                                                    playVideo(mAdapter.getItem(position).getVideoHasShowUrl(), 0, position);
                                                } else {
                                                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPageSelected 无网络转有网 网络获取地址url ");
                                                    getVideoUrl(mAdapter.getItem(position).getVideoApiUrl(), 0, position);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // A URL saved by an earlier playVideo is replayed directly;
                                    // otherwise it is first resolved from the item's API URL. Both
                                    // paths target child 0.
                                    if (!TextUtil.isEmpty(mAdapter.getItem(position).getVideoHasShowUrl())) {
                                        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPageSelected 有网 已记录播放url " + mAdapter.getItem(position).getVideoHasShowUrl());
                                        playVideo(mAdapter.getItem(position).getVideoHasShowUrl(), 0, position);
                                    } else {
                                        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPageSelected 有网 网络获取地址url ");
                                        getVideoUrl(mAdapter.getItem(position).getVideoApiUrl(), 0, position);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Current player and play icon, reassigned by every playVideo; the lifecycle, visibility,
     * network and btnClick handlers act on whichever page was bound last.
     */
    FullScreenVideoView videoView;
    ImageView imgPlay;
    DouYinLoadingView douYinLoadingView;
    WeakHandler mHandler;


    /**
     * Initial load. On success, a single handed-in bean goes first, followed by the fetched batch,
     * and ADD_VIDEODATA reconciles ads. On failure, that single bean is still shown, but ad
     * reconciliation is skipped and NOTIFYDATA is sent directly.
     */
    private void getVideoFromNet() {
        HttpClientController.getVideoList("recommend", new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T data) {
                VideoListInfo videoListInfo = (VideoListInfo) data;
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onSuccess 网络获取视频数据 ");
                if (videoListInfo != null && videoListInfo.getVideoList() != null && videoListInfo.getVideoList().size() > 0) {
                    if (videoList != null && videoList.size() == 1) {
                        mListInfo.addAll(videoList);
                    }
                    mListInfo.addAll(videoListInfo.getVideoList());
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement 网络获取视频数据 onSuccess 返回条数 " + mListInfo.size());
                    mHandler.sendEmptyMessage(ADD_VIDEODATA);
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCache) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement-onError-310-- " + error);
                if (videoList != null && videoList.size() == 1) {
                    mListInfo.addAll(videoList);
                    mHandler.sendEmptyMessage(NOTIFYDATA);
                }
            }
        });
    }


    /**
     * Holds the fragment weakly so queued messages do not keep it alive, and drops messages once
     * it has been collected. It is built with the no-argument Handler constructor in initView, so
     * it runs on that thread's looper.
     */
    static class WeakHandler extends Handler {
        WeakReference<CleanOnlineSingleVideoFrgement> fragmentRef;

        private WeakHandler(CleanOnlineSingleVideoFrgement cleanOnlineSingleVideoFragement) {
            fragmentRef = new WeakReference<CleanOnlineSingleVideoFrgement>(cleanOnlineSingleVideoFragement);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().doHandlerMsg(msg);
            }
        }
    }

    private void doHandlerMsg(Message msg) {
        switch (msg.what) {
            case NOTIFYDATA:
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg notifyChange ");
                // The redraw is skipped only when the list is scrolling and a layout pass is
                // running at the same time; the change then shows up only at a later NOTIFYDATA.
                if (mRecyclerView.getScrollState() == 0 || !mRecyclerView.isComputingLayout()) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case ADD_VIDEODATA:
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg ADD_VIDEODATA mCacheAds.size() " + mCacheAds.size());
                // Walks the list once and gives each type-2 bean without an ad the next cached ad.
                // Example: two cached ads, consumedCount 0 and three empty ad beans: the first two
                // beans get ads and consumedCount becomes 2, then the third is removed and
                // initTouTiaoAd requests more, since 2 >= 2.
                if (mCacheAds.size() > 0 && consumedCount < mCacheAds.size()) {

                    // Removals are collected and applied after the loop, because removing from an
                    // ArrayList during a for-each over it throws ConcurrentModificationException.
                    List<VideoListInfo.VideoListBean> beansNeedRemove = new ArrayList<>();
                    for (VideoListInfo.VideoListBean bean : mListInfo) {

                        if (bean.getType() == 2 && consumedCount < mCacheAds.size() && bean.getmTTDrawFeedAd() == null) {
                            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg 有广告返回，正在接入 ");
                            bean.setmTTDrawFeedAd(mCacheAds.get(consumedCount));
                            consumedCount++;
                        } else if (bean.getType() == 2 && consumedCount >= mCacheAds.size() && bean.getmTTDrawFeedAd() == null) {
                            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg 有广告返回，但是用完了 ");
                            beansNeedRemove.add(bean);
                            initTouTiaoAd();
                        }
                    }
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg 有广告返回 过滤前，mListInfo " + mListInfo.size());
                    if (beansNeedRemove.size() > 0) {
                        mListInfo.removeAll(beansNeedRemove);
                    }
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg 有广告返回 过滤后，mListInfo " + mListInfo.size());
                } else {
                    // No usable ads: every type-2 bean is removed, including any that already hold
                    // an ad, unless that would empty the list; for example, three beans that are
                    // all type 2 are kept.
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg 无广告 mListInfo  " + mListInfo.size());
                    List<VideoListInfo.VideoListBean> beansNeedRemove = new ArrayList<>();
                    if (mListInfo != null && mListInfo.size() > 0) {
                        for (int i = 0; i < mListInfo.size(); i++) {
                            if (mListInfo.get(i).getType() == 2) {
                                beansNeedRemove.add(mListInfo.get(i));
                            }
                        }
                    }
                    if (beansNeedRemove.size() < mListInfo.size()) {
                        mListInfo.removeAll(beansNeedRemove);
                    }
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement doHandlerMsg 无广告过滤后 mListInfo  " + mListInfo.size());


                }
                // Both branches end by queueing NOTIFYDATA, so the adapter redraw runs in a
                // separate handler turn after the list edits.
                mHandler.sendEmptyMessage(NOTIFYDATA);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a RecyclerView child index, not an adapter position. It stops the VideoView in that
     * child's video_layout, shows the thumbnail again and hides the play icon; children without a
     * VideoView at slot 0 are left alone, and the shared videoView field is not changed.
     */
    private void releaseVideo(int positon) {
        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement releaseVideo 释放视频 releaseVideo index :" + positon);
        View itemView = mRecyclerView.getChildAt(positon);
        if (itemView != null) {
            FrameLayout video_layout = (FrameLayout) itemView.findViewById(R.id.video_layout);
            if (video_layout != null) {
                if (video_layout.getChildAt(0) instanceof VideoView) {
                    VideoView myVideoView = (VideoView) video_layout.getChildAt(0);
                    ImageView imgThumb = (ImageView) itemView.findViewById(R.id.img_thumb);
                    ImageView img_play = (ImageView) itemView.findViewById(R.id.img_play);
                    myVideoView.stopPlayback();
                    imgThumb.animate().alpha(1.0f).start();
                    img_play.animate().alpha(0.0f).start();
                }
            }
        }
    }


    /**
     * Resolves an item's play URL from its API URL in a worker task, then plays it into child
     * index for adapter position pos; the loading icon background is raised before the request
     * starts.
     */
    private void getVideoUrl(final String apiUrl, int index, int pos) {
        iv_loading_icon_bg.setVisibility(View.VISIBLE);
        // Pre-incremented, so this request's id matches the field until another page selection or
        // fetch increments it again.
        final int requestId = ++mVideoUrlRequestId;
        ThreadTaskUtil.executeNormalTask("getVideoUrl---", new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(apiUrl);
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement 准备获取videoURL播放地址getVideoUrl !!!! " + params);
                x.http().get(params, new org.xutils.common.Callback.CommonCallback<CleanOnlineVideoUrlInfo>() {
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
                        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement CancelledException arg0 !!! " + arg0.getMessage());

                    }

                    @Override
                    public void onError(Throwable throwable, boolean arg1) {
                        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onError !!! " + throwable.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onFinished  !!!! ");

                    }

                    @Override
                    public void onSuccess(CleanOnlineVideoUrlInfo arg0) {
                        // A newer page selection or fetch has happened since this request started,
                        // so its URL is discarded rather than played into the current child.
                        if (requestId != mVideoUrlRequestId) {
                            return;
                        }
                        if (arg0 != null) {
                            if (arg0.getData() != null && arg0.getData().getVideo_list() != null) {
                                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement run 获取播放地址成功 videoUrl " + arg0.getData().getVideo_list().get(0).getMain_http_url());
                                // Plays the main_http_url of the first entry in video_list.
                                playVideo(arg0.getData().getVideo_list().get(0).getMain_http_url(), index, pos);
                            } else {
                                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement-onSuccess-531-- ");

                            }
                        } else {
                            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement-onSuccess-532-- ");
                        }
                    }

                });
            }
        });
    }

    /**
     * The first call requests the business ad and clears isFirstShowCPCAd, which also turns on the
     * playback and ad handling in onResume and onPause; later calls only refresh the ad view
     * inside the given item.
     */
    private void dealBusinnessAdData(View itemView) {
        if (isFirstShowCPCAd) {
            isFirstShowCPCAd = false;
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement dealBusinnessAdData isFirst 开始请求广告 " + isFirstShowCPCAd + " itemView " + itemView);
            mCleanBusinessAdControler.requesBusinessAd(BusinessAdController.onlineVideo, irequestBackCall, onResLoadListner);
        } else {
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement dealBusinnessAdData isFirst 刷新广告 " + isFirstShowCPCAd + " itemView " + itemView);
            mCleanBusinessAdControler.dealBusinessAdShowStatus(false, BusinessAdController.onlineVideo, itemView.findViewById(R.id.img_ad), null, onResLoadListner);
        }
    }

    /**
     * Set by btnClick(3); once true, playVideo starts playback without Wi-Fi, and setNetWorkState
     * stops pausing for states other than 0 and 1.
     */
    boolean liuliangNoticed = false;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void playVideo(String videoUrl, final int childIndex, final int position) {

        //只有在可视区域才去播放并且记录播放url
        if (getActivity() instanceof CleanOnlineVideoActivity) {
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement playVideo 播放前判断是否可视 " + isVisible);
            if (!isVisible) {
                return;
            }
        }
        if (mAdapter.getItem(position).getType() != 2) {

            // The show report is sent once per bean; the flag is set before the call, so another
            // playVideo for the same bean does not resend it.
            if (!mAdapter.getItem(position).isReportedShow()) {
                mAdapter.getItem(position).setReportedShow(true);
                HttpClientController.reportVideoAction("7", "1", "0", "recommend",
                        comeFrom, mAdapter.getItem(position).getTitle(),
                        mAdapter.getItem(position).getTitle(), mAdapter.getItem(position).getDiggCount() + "",
                        mAdapter.getItem(position).getShareCount() + "", mAdapter.getItem(position).getVideoDuration());
            }


            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement playVideo 播放当前视频 playVideo listPositon :" + position + " videoUrl " + videoUrl);
            View mLlVideo = mRecyclerView.getChildAt(childIndex);
            FrameLayout mVideoLayout = (FrameLayout) mLlVideo.findViewById(R.id.video_layout);
            // videoView and imgPlay now point at this child's views, so every handler that pauses
            // or resumes playback targets this page from here on.
            videoView = (FullScreenVideoView) mVideoLayout.getChildAt(0);
            videoView.setVideoURI(Uri.parse(videoUrl));
            imgPlay = (ImageView) mLlVideo.findViewById(R.id.img_play);

            TextView video_tv_video_desc = (TextView) mLlVideo.findViewById(R.id.video_tv_video_desc);
            video_tv_video_desc.setText(mAdapter.getItem(position).getTitle());

            douYinLoadingView = (DouYinLoadingView) mLlVideo.findViewById(R.id.douyin_loadingview);
            final ImageView thumbView = mLlVideo.findViewById(R.id.img_thumb);
            MediaPlayer player[] = new MediaPlayer[1];
            final ImageView imgLove = mLlVideo.findViewById(R.id.img_love);
            ImageView imgShare = mLlVideo.findViewById(R.id.img_share);
            ImageView mImgAd = mLlVideo.findViewById(R.id.img_ad);
            final TextView tv_love_num = mLlVideo.findViewById(R.id.tv_love_num);
            final RelativeLayout rootView = mLlVideo.findViewById(R.id.root_view);
            // Saving the URL lets onPageSelected and btnClick(3) replay this item later without
            // another URL request.
            mAdapter.getItem(position).setVideoHasShowUrl(videoUrl);
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement playVideo 存入播放地址 " + videoUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Sends the play report once per bean, hides the loading animation and thumbnail,
                // makes the video loop and resizes the surface to the video's shape; returning
                // false reports the info event as not handled.
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onInfo ");
                        //记录一次播放
                        if (!mAdapter.getItem(position).isReportedPlay()) {
                            mAdapter.getItem(position).setReportedPlay(true);
                            HttpClientController.reportVideoAction("8", "1", "0", "recommend",
                                    comeFrom, mAdapter.getItem(position).getTitle(),
                                    mAdapter.getItem(position).getTitle(), mAdapter.getItem(position).getDiggCount() + "",
                                    mAdapter.getItem(position).getShareCount() + "", mAdapter.getItem(position).getVideoDuration());
                        }
                        //视频开始播放了，隐藏加载动画
                        douYinLoadingView.hideAll();
                        if (videoView.isPlaying()) {
                            imgPlay.animate().alpha(0.0f).start();
                        }
                        player[0] = mediaPlayer;
                        mediaPlayer.setLooping(true);
                        //图片更换
                        thumbView.animate().alpha(0f).setDuration(0).start();

                        // Height over width as a float; for example, a 720x1280 video gives 1280 /
                        // 720 = 1.78.
                        float y = mediaPlayer.getVideoHeight() / (mediaPlayer.getVideoWidth() * 1.0f);
                        Logger.i(Logger.TAG, "acan2", "CleanOnlineSingleVideoFrgement onInfo 视频宽 " + mediaPlayer.getVideoWidth());
                        Logger.i(Logger.TAG, "acan2", "CleanOnlineSingleVideoFrgement onInfo 视频高 " + mediaPlayer.getVideoHeight());
                        Logger.i(Logger.TAG, "acan2", "CleanOnlineSingleVideoFrgement onInfo 高/宽 " + y);
                        refreshPortraitScreen(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), y);
                        return false;
                    }
                });
            }
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPrepared ");
                }
            });
            // Tapping the play icon acts exactly like tapping the page.
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.performClick();
                }
            });

            // A single tap toggles play and pause, a double tap likes. Each tap schedules the
            // toggle 500 ms later, then calls isDoubleClick(). Example: taps at 0 and 300 ms: the
            // second tap sets isDoubleClick and the like, so the toggles due at 500 and 800 ms
            // both see true and do nothing. A double tap never removes a like.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement rootView onClick ");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement run 是否有双击 " + isDoubleClick);
                            if (!isDoubleClick) {
                                if (videoView.isPlaying()) {
                                    imgPlay.animate().alpha(0.9f).start();
                                    videoView.pause();
                                } else {
                                    imgPlay.animate().alpha(0.0f).start();
                                    videoView.start();
                                }
                            }
                        }
                    }, 500);

                    if (isDoubleClick()) {
                        isDoubleClick = true;
                        if (!mAdapter.getItem(position).isLoved()) {
                            mAdapter.getItem(position).setLoved(true);
                            imgLove.setImageDrawable(getResources().getDrawable(R.drawable.clean_online_video_love_after));
                            // Counts of 10000 or more are shown in units of 10000 using integer
                            // division and a "w" suffix. Example: 12345 becomes 12346 and shows as
                            // 1w, while 9999 becomes 10000 and shows as 10000, because the test
                            // uses the old count.
                            tv_love_num.setText(mAdapter.getItem(position).getDiggCount() >= 10000
                                    ? ((mAdapter.getItem(position).getDiggCount() + 1) / 10000) + "w" : (mAdapter.getItem(position).getDiggCount() + 1) + "");
                            mAdapter.getItem(position).setDiggCount(mAdapter.getItem(position).getDiggCount() + 1);
                        }
                    } else {
                        isDoubleClick = false;
                    }

                }
            });
            // Toggles the like: the shown and stored count move by one in the matching direction
            // and the icon switches, with the same 10000 formatting as the double tap.
            imgLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter.getItem(position).isLoved()) {
                        tv_love_num.setText(mAdapter.getItem(position).getDiggCount() >= 10000
                                ? ((mAdapter.getItem(position).getDiggCount() - 1) / 10000) + "w" : (mAdapter.getItem(position).getDiggCount() - 1) + "");
                        mAdapter.getItem(position).setDiggCount(mAdapter.getItem(position).getDiggCount() - 1);
                        mAdapter.getItem(position).setLoved(false);
                        imgLove.setImageDrawable(getResources().getDrawable(R.drawable.clean_online_video_love_big_icon));
                    } else {
                        tv_love_num.setText(mAdapter.getItem(position).getDiggCount() >= 10000
                                ? ((mAdapter.getItem(position).getDiggCount() + 1) / 10000) + "w" : (mAdapter.getItem(position).getDiggCount() + 1) + "");
                        mAdapter.getItem(position).setDiggCount(mAdapter.getItem(position).getDiggCount() + 1);
                        mAdapter.getItem(position).setLoved(true);
                        imgLove.setImageDrawable(getResources().getDrawable(R.drawable.clean_online_video_love_after));
                    }
                }
            });
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs the named package to be installed, otherwise only a toast
                    // appears; the share page receives the item's share URL, cover and title, with
                    // a fixed title when the item's title is empty.
                    boolean isInstalled = AppUtil.hasInstalled("com.tencent.mm");

                    if (!isInstalled) {
                        ToastUitl.show("请安装微信", 0);
                    } else {
                        CleanBrowserActivity.BrowserDataInfo data = new CleanBrowserActivity.BrowserDataInfo();
                        data.setUrl(mAdapter.getItem(position).getShareUrl());
                        data.setShareImageUrl(mAdapter.getItem(position).getCover());
                        data.setShareTitle(TextUtils.isEmpty(mAdapter.getItem(position).getTitle()) ? "快来点击播放"
                                : mAdapter.getItem(position).getTitle());
                        data.setShareDesc("发现更多好玩的小视频");
                        data.setShowShareIcon(1);
                        Intent intent = new Intent(getActivity(), CleanWxShareChooseActivity.class);
                        intent.putExtra("clean_data", data);
                        startActivity(intent);
                    }
                }
            });
            mImgAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCleanBusinessAdControler.ClickAdDealData(getActivity(), BusinessAdController.onlineVideo, mImgAd, null, onResLoadListner);
                }
            });
            // Autoplay needs a network, plus either Wi-Fi or earlier btnClick(3) consent, and no
            // pending first-launch notice; otherwise the page is bound but waits for btnClick or
            // setNetWorkState to start it.
            if (NetworkUtil.hasNetWork() && (NetworkUtil.isWifi() || liuliangNoticed) && !isShowNoticeAnim) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement playVideo 开始播放了！！！ ");
                videoView.start();
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement playVideo 走了播放方法 ");
            }
            dealBusinnessAdData(mLlVideo);
            // Shows the current count; for example, 25000 shows as 2w and 812 as 812.
            tv_love_num.setText(mAdapter.getItem(position).getDiggCount() >= 10000
                    ? (mAdapter.getItem(position).getDiggCount() / 10000) + "w" : mAdapter.getItem(position).getDiggCount() + "");
        }
    }

    /**
     * Set when connectivity returns while the type-1 loading view is up; it blocks autoplay in
     * playVideo until btnClick(1) clears it.
     */
    boolean isShowNoticeAnim = false;

    /**
     * Fits the video to the screen width and takes the height from y; for example, a width of 1080
     * and y of 1.78 give a 1080x1920 surface. A zero width or height is ignored, which also drops
     * the y produced by dividing by zero.
     */
    public void refreshPortraitScreen(int width, int height, float y) {
        if (width > 0 && height > 0) {
            int screenWidth = DisplayUtil.getScreenWidth(getActivity());
            Logger.i(Logger.TAG, "acan2", "CleanOnlineSingleVideoFrgement refreshPortraitScreen 屏幕宽度 " + screenWidth);
            videoView.getHolder().setFixedSize(screenWidth, (int) (screenWidth * y));
            videoView.setMeasure(y);
            videoView.requestLayout();
        }

    }

    /**
     * Static, so one tap history is shared by every page and every instance of this fragment; only
     * a tap that is not a double tap moves it forward.
     */
    private static long lastClickTime = 0;
    boolean isDoubleClick = false;

    /**
     * True when this tap is within 500 ms of the last recorded one in either direction.
     * lastClickTime is updated only on a false result, so a double tap is timed from its first
     * tap.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (Math.abs(timeD) <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstShowCPCAd) {
            if (videoView != null) {
                if (getActivity() != null && getActivity() instanceof CleanOnlineVideoActivity) {
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onResume 有推荐页面 isVisible " + isVisible);
                    if (!isVisible) {
                        return;
                    }
                }
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onResume 视频继续 ");
                videoView.start();
                if (imgPlay != null) {
                    imgPlay.animate().alpha(0.0f).start();
                }
            }
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView != null) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onResume itemView " + itemView);
                mCleanBusinessAdControler.dealBusinessAdShowStatus(false, BusinessAdController.onlineVideo, itemView.findViewById(R.id.img_ad), null, onResLoadListner);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPause 视频暂停 videoView " + videoView);
        if (!isFirstShowCPCAd) {
            if (videoView != null) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPause 视频暂停 ");
                videoView.pause();
                if (imgPlay != null) {
                    imgPlay.animate().alpha(0.9f).start();
                }
            }
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView != null) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onPause itemView " + itemView);
                if (mCleanBusinessAdControler != null)
                    mCleanBusinessAdControler.setViewStatues(false, itemView.findViewById(R.id.img_ad), null);
            }
        }
    }


    /**
     * True until dealBusinnessAdData first runs; it gates onResume, onPause and the first
     * business-ad request.
     */
    boolean isFirstShowCPCAd = true;
    /**
     * Business-ad request results, always applied to the ad view in child 0: an empty or failed
     * result hides it, and success shows it and loads the image with no cache or placeholder,
     * reporting back through onResLoadListner.
     */
    BusinessAdController.RequestCallback irequestBackCall = new BusinessAdController.RequestCallback() {
        @Override
        public void showRequestEmpty(String businessId) {
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement showRequestEmpty ");
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView != null) {
                itemView.findViewById(R.id.img_ad).setVisibility(View.GONE);
            }
        }

        @Override
        public void showRequestFail(String businessId) {
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement showRequestFail ");
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView != null) {
                itemView.findViewById(R.id.img_ad).setVisibility(View.GONE);
            }
        }

        @Override
        public void showRequestSuccess(String businessId, String imgUrl) {

            View itemView = mRecyclerView.getChildAt(0);
            Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement showRequestSuccess itemView " + itemView);
            if (itemView != null) {
                itemView.findViewById(R.id.img_ad).setVisibility(View.VISIBLE);
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement showRequestSuccess  ((ImageView) itemView.findViewById(R.id.img_ad)) " + (ImageView) itemView.findViewById(R.id.img_ad));
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement showRequestSuccess imgUrl " + imgUrl);
                ImageHelper.displayImageWithNoCacheNoPlaceHolder(((ImageView) itemView.findViewById(R.id.img_ad)), imgUrl, CleanAppApplication.getInstance(), onResLoadListner, businessId);
            }
        }
    };
    /**
     * Image-load results for child 0's ad view: success shows it; failure hides it and also hides
     * the loading icon background raised by getVideoUrl.
     */
    ImageHelper.onResLoadListner onResLoadListner = new ImageHelper.onResLoadListner() {
        @Override
        public void onLoadSuccess(String businessId) {
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView != null) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onLoadSuccess " + (ImageView) itemView.findViewById(R.id.img_ad));
                (itemView.findViewById(R.id.img_ad)).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFail(String businessId) {
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView != null) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement onLoadFail " + (ImageView) itemView.findViewById(R.id.img_ad));
                (itemView.findViewById(R.id.img_ad)).setVisibility(View.GONE);
            }
            iv_loading_icon_bg.setVisibility(View.GONE);
        }
    };

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void btnClick(int type) {
        if (type == 1) {
            videoLoading.hideAll();
            isShowNoticeAnim = false;
            //开始播放
            if (videoView != null) {
                imgPlay.animate().alpha(0.0f).start();

                videoView.start();
            }
        } else if (type == 2) {
            if (NetworkUtil.hasNetWork()) {
                videoLoading.hideAll();
            } else {
                NetworkUtil.enterNetWorkSetting(CleanAppApplication.getInstance());
            }
        } else if (type == 3) {
            liuliangNoticed = true;
            videoLoading.hideAll();
            if (mListInfo != null && mListInfo.size() > 0) {
                // After consent, the current item plays from its saved URL, or the URL is fetched
                // first if none is saved.
                int current = (oldPosition >= 0 && oldPosition < mListInfo.size()) ? oldPosition : 0;
                // Falls back to item 0 when oldPosition is still -1 or past the end of a shrunk
                // list; for example, oldPosition 5 with 4 items plays item 0.
                if (!TextUtil.isEmpty(mAdapter.getItem(current).getVideoHasShowUrl())) {
                    playVideo(mAdapter.getItem(current).getVideoHasShowUrl(), 0, current);
                } else {
                    getVideoUrl(mAdapter.getItem(current).getVideoApiUrl(), 0, current);
                }
            }
        }
    }

    /**
     * State 0 shows the offline loading view and pauses. State 1 resumes playback, unless the
     * first-launch type-1 view is still up, in which case only isShowNoticeAnim is set so autoplay
     * waits for that view's button. Any other value pauses and asks through the type-3 view,
     * unless consent was already given.
     */
    public void setNetWorkState(int state) {
        if (state == 0) {
            if (videoLoading != null) {
                videoLoading.showLoadingView(getActivity(), 2, this);
            }
            if (videoView != null && videoView.isPlaying()) {
                imgPlay.animate().alpha(0.9f).start();
                videoView.pause();
            }
        } else if (state == 1) {
            if (videoLoading != null) {
                int type = videoLoading.getLoadingState();
                if (type == 1) {
                    isShowNoticeAnim = true;
                    Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement setNetWorkState 有网的通知不抵消首次滑动 ");
                    return;
                }
                videoLoading.hideAll();
            }
            if (videoView != null) {
                Logger.i(Logger.TAG, "acan", "CleanOnlineSingleVideoFrgement setNetWorkState CLEAN_NET_WIFI videoView!=null ");
                imgPlay.animate().alpha(0.0f).start();
                videoView.start();

            }
        } else {
            if (!liuliangNoticed) {
                if (videoView != null) {
                    imgPlay.animate().alpha(0.9f).start();
                    videoView.pause();
                }
                if (videoLoading != null) {
                    videoLoading.showLoadingView(getActivity(), 3, this);
                }
            }
        }
    }

    /**
     * The adapter reads comeFrom once, in initView, so a later call changes only the value sent
     * with the show and play reports.
     */
    public void setFromPosition(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * Appends to videoList; getVideoFromNet merges it into the feed only when it holds exactly one
     * bean. A call made after that load has run does not reach mListInfo, and the notify only
     * redraws the existing data.
     */
    public void setVideoList(List<VideoListInfo.VideoListBean> videoList) {
        if (videoList != null) {
            this.videoList.addAll(videoList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        }
    }
}
