/*
 * Shows a two-column grid of online videos fetched from the server under the "more" list key,
 * where pull-to-refresh puts new items at the top and scrolling to the end appends more. Each
 * network callback merges its results into mListInfo, the same list object handed to the adapter,
 * after dropping entries whose share URL is already present. The grid is then redrawn by posting a
 * message to FragmentHandler rather than by notifying the adapter directly. initView must run
 * before initData and before any callback, because it builds the adapter, handler and views they
 * all use, and it registers a connectivity receiver that starts a first fetch when the network
 * returns and the list is still empty.
 */
package com.eldatix.clean.onlinevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.common.commonwidget.banner.DensityUtils;
import com.seldeno.next.widget.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.VideoListInfo;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.view.CleanOnlineVideoLoadingView;
import com.eldatix.clean.view.VideoLoadMoreView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CleanVideoMoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CleanOnlineVideoLoadingView.btnClickListener {

    /**
     * Origin tag read from the arguments. The value "CleanMainFragment" selects the light theme,
     * and the tag is also passed to the adapter, the single-video activity and the click report.
     */
    String comeFrom;
    private RecyclerView rv_list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    CleanOnlineVideoMoreAdapter mAdapter;
    /**
     * Backing list of the adapter. Callbacks change it in place, and the grid shows those changes
     * only after doHandlerMsg calls notifyDataSetChanged.
     */
    private List<VideoListInfo.VideoListBean> mListInfo;
    private CleanOnlineVideoLoadingView videoLoading;
    NetChangeReceiver mNetChangeReceiver;
    FragmentHandler mHandler;
    /**
     * The only message code that doHandlerMsg handles. Every data change and visibility change is
     * routed through it.
     */
    private static final int notifyChange = 1;
    ImageView iv_loading_icon_bg;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_clean_video_more;
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, comeFrom stays null and the dark (black) theme is used.
        Bundle arguments = getArguments();
        if(arguments != null){
            comeFrom = arguments.getString("clean_comefrom");
        }
    }

    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(getActivity(), obtainView(R.id.v_tong_zhi_lan));
        // Light theme: the big hint view is hidden and the root gets a white background. Any other
        // origin gets black.
        if("CleanMainFragment".equals(comeFrom)){

            Logger.i(Logger.TAG,"devtag","CleanVideoMoreFragment---initView --117-- 设置白色背景");
            obtainView(R.id.v_big_hint).setVisibility(View.GONE);
            obtainView(R.id.rl_video_more_bg_all).setBackgroundResource(com.seldeno.next.R.color.white);
        }else{
            obtainView(R.id.rl_video_more_bg_all).setBackgroundResource(com.seldeno.next.R.color.black);
        }
        // The Handler binds to the looper of the thread running initView, so adapter refreshes
        // posted from network callbacks run there.
        mHandler=new FragmentHandler(this);
        videoLoading = (CleanOnlineVideoLoadingView)obtainView(R.id.videoLoading);
        iv_loading_icon_bg = (ImageView) obtainView(R.id.iv_loading_icon_bg);
        if("CleanMainFragment".equals(comeFrom)){
            videoLoading.setDarkMode(false);
            iv_loading_icon_bg.setImageResource(R.drawable.clean_video_loading_light_icon);
        }
        // No loading or error state is shown yet; initData picks one from the network check.
        videoLoading.hideAll();
        mListInfo = new ArrayList<>();
        rv_list = (RecyclerView) obtainView(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout)obtainView(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.clean_theme_color));
        mAdapter = new CleanOnlineVideoMoreAdapter(mListInfo);
        mAdapter.setFromPosition(comeFrom);
        // This fragment receives onLoadMoreRequested when the user scrolls to the end of rv_list.
        mAdapter.setOnLoadMoreListener(CleanVideoMoreFragment.this, rv_list);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转视频单视预览页面
                Intent intent = new Intent(getActivity(), CleanOnlineSingleVideoActivity.class);
                Bundle bundle = new Bundle();
                // If building the bundle throws, the exception is ignored and the activity still
                // starts, only without videoDataList.
                try {
                    if(mListInfo != null){
                        List<VideoListInfo.VideoListBean> videoDataList = new ArrayList<>();
                        // Only the tapped item is passed, wrapped in a one-element ArrayList,
                        // which is Serializable, so the cast holds.
                        videoDataList.add(mListInfo.get(position));
                        bundle.putSerializable("videoDataList",(Serializable) videoDataList);
                    }
                }catch (Exception e){

                }
                intent.putExtras(bundle);
                intent.putExtra("clean_comefrom", comeFrom);
                // After launching the preview, the click is reported with the item's title, digg
                // count and share count converted to strings, and its duration.
                getActivity().startActivity(intent);
                //上报点击量
                HttpClientController.reportVideoAction("5","1","0","more",comeFrom,mAdapter.getItem(position).getTitle(),mAdapter.getItem(position).getTitle(),mAdapter.getItem(position).getDiggCount() + "",mAdapter.getItem(position).getShareCount() + "",mAdapter.getItem(position).getVideoDuration());

            }
        });

        if("CleanMainFragment".equals(comeFrom)){
            mAdapter.setDarkBg(false);
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        //header、加载、footer、空视图占满两列，其余占1列
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The four view types listed here span both columns. Every other position, meaning
                // each ordinary video cell, returns 1, so with a span count of 2 two videos sit
                // side by side.
                return mAdapter.getItemViewType(position) == 1365
                        || mAdapter.getItemViewType(position) == 819
                        || mAdapter.getItemViewType(position) == 273
                        || mAdapter.getItemViewType(position) == 546
                        ? 2 : 1;
            }
        });
        rv_list.setAdapter(mAdapter);
        rv_list.setLayoutManager(manager);

        // Spacing between cells is 2dp converted to pixels for the two-column grid.
        rv_list.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(CleanAppApplication.getInstance(), 2.0F), false));
        mAdapter.setLoadMoreView(new VideoLoadMoreView());
        //监听网络
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity, so onDestroy has to unregister it from the same activity.
        getActivity().registerReceiver(mNetChangeReceiver, filter);

    }

    @Override
    public void initData() {
        // With a network, the first page loads at once. Without one, the no-network view is shown
        // and the placeholder icon is hidden.
        if(NetworkUtil.hasNetWork()){
            getVideoFromNet();
        }else{
            // State 2 is the no-network view; its button calls back into btnClick with 2.
            videoLoading.showLoadingView(getActivity(), 2, this);
            iv_loading_icon_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks overlapping calls to getVideoFromNet only. A second call while a request is pending
     * just shows the placeholder again. Refresh and load-more do not read this flag.
     */
    boolean requestDataing = false;

    private void getVideoFromNet() {
        iv_loading_icon_bg.setVisibility(View.VISIBLE);
        if(!requestDataing){
            requestDataing = true;
            Logger.i(Logger.TAG, Logger.ZYTAG,"CleanVideoMoreFragment-getVideoFromNet-148-- " );
            HttpClientController.getVideoList("more", new HttpClientController.RequestResultListener() {
                @Override
                public <T extends BaseResponseData> void onSuccess(T result) {

                    // Cleared first in both callbacks so that a later call can start a new
                    // request.
                    requestDataing = false;
                    VideoListInfo infos = (VideoListInfo)result;
                    // Removes incoming items whose share URL matches an existing item, with i--
                    // keeping the index on the item that shifted into the removed slot. Example:
                    // existing URL u and incoming [x, u, u]. At i=1, u is removed, giving [x, u],
                    // and i goes back to 0. At i=1 the next u is removed, leaving [x].
                    if(infos != null && infos.getVideoList() != null && infos.getVideoList().size() > 0){
                        List<VideoListInfo.VideoListBean> videoListBeen = mListInfo;
                        for (VideoListInfo.VideoListBean videoListBean : videoListBeen) {
                            for(int i = 0; i < infos.getVideoList().size(); i++){
                                if(!TextUtils.isEmpty(videoListBean.getShareUrl()) && videoListBean.getShareUrl().equals(infos.getVideoList().get(i).getShareUrl())){
                                    infos.getVideoList().remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    // If every incoming item was a duplicate, the list is now empty and the user
                    // gets the same network-error toast as for an empty response.
                    if(infos != null && infos.getVideoList() != null && infos.getVideoList().size() != 0){
                        mListInfo.addAll(infos.getVideoList());
                        mHandler.sendEmptyMessage(notifyChange);
                    }else{
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(),"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Throwable e, boolean isNetWorkError) {
                    requestDataing = false;
                    Logger.i(Logger.TAG, Logger.ZYTAG,"CleanVideoMoreFragment-onError-108-- "+e );
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(),"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        //重新获取数据
        obtainView(R.id.rl_video_more_bg_all);
        Logger.i(Logger.TAG, Logger.ZYTAG,"CleanVideoMoreFragment-onRefresh-209-- " );
        // Load-more is turned off while the refresh is pending and turned back on in both
        // callbacks.
        mAdapter.setEnableLoadMore(false);
        HttpClientController.getVideoList("more", new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T result) {

                VideoListInfo infos = (VideoListInfo)result;
                if(infos != null && infos.getVideoList() != null && infos.getVideoList().size() > 0){
                    List<VideoListInfo.VideoListBean> videoListBeen = mListInfo;
                    for (VideoListInfo.VideoListBean videoListBean : videoListBeen) {
                        for(int i = 0; i < infos.getVideoList().size(); i++){
                            if(!TextUtils.isEmpty(videoListBean.getShareUrl()) && videoListBean.getShareUrl().equals(infos.getVideoList().get(i).getShareUrl())){
                                infos.getVideoList().remove(i);
                                i--;
                            }
                        }
                    }
                }
                if(infos != null && infos.getVideoList() != null && infos.getVideoList().size() != 0){
                    // Inserted at index 0 so that fresh videos appear above the ones already
                    // shown.
                    mListInfo.addAll(0,infos.getVideoList());
                    mHandler.sendEmptyMessage(notifyChange);
                }else{
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(),"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                }
                // Clears any pending load-more state before the spinner stops and load-more is
                // re-enabled.
                mAdapter.loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onError(Throwable e, boolean isNetWorkError) {
                Logger.i(Logger.TAG, Logger.ZYTAG,"CleanVideoMoreFragment-onError-162-- "+e );
                if(getActivity()!=null){
                    Toast.makeText(getActivity(),"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                }
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.i(Logger.TAG, Logger.ZYTAG,"CleanVideoMoreFragment-onLoadMoreRequested-250-- " );
        // Pull-to-refresh is disabled while load-more is pending and re-enabled in both callbacks.
        mSwipeRefreshLayout.setEnabled(false);
        HttpClientController.getVideoList("more", new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T result) {

                VideoListInfo infos = (VideoListInfo)result;
                // When the server reports no more pages, loadMoreEnd shows the end footer, and any
                // items in that response are not added.
                if(infos != null && infos.isHasMore()){
                    //去重操作
                    if(infos.getVideoList() != null && infos.getVideoList().size() > 0){
                        List<VideoListInfo.VideoListBean> videoListBeen = mListInfo;
                        for (VideoListInfo.VideoListBean videoListBean : videoListBeen) {
                            for(int i = 0; i < infos.getVideoList().size(); i++){
                                if(!TextUtils.isEmpty(videoListBean.getShareUrl()) && videoListBean.getShareUrl().equals(infos.getVideoList().get(i).getShareUrl())){
                                    infos.getVideoList().remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    if(infos.getVideoList() != null){
                        mListInfo.addAll(infos.getVideoList());
                    }
                    // Posted even when deduplication left nothing new, so the grid still redraws.
                    mHandler.sendEmptyMessage(notifyChange);
                    mAdapter.loadMoreComplete();
                }else{
                    mAdapter.loadMoreEnd();
                }
                mSwipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onError(Throwable e, boolean isNetWorkError) {
                Logger.i(Logger.TAG, Logger.ZYTAG,"CleanVideoMoreFragment-onError-155-- "+e );
                if(getActivity()!=null){
                    Toast.makeText(getActivity(),"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                }
                // Still posts a redraw, so the placeholder icon is hidden if the list already has
                // data.
                mHandler.sendEmptyMessage(notifyChange);
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void btnClick(int position) {
        // 2 is the no-network state shown by initData. If the network is back, the view is hidden.
        // Otherwise the system network settings are opened.
        if(position == 2){
            if(NetworkUtil.hasNetWork() && videoLoading != null){
                videoLoading.hideAll();
            }else{
                NetworkUtil.enterNetWorkSetting(CleanAppApplication.getInstance());
            }
        }
    }

    /**
     * The argument is not read. The decision comes from NetworkUtil.hasNetWork alone, so the
     * receiver's values 0, 1 and 2 all lead to the same check.
     */
    public void setNetWorkState(int loadState) {
        //0:无网络 1:wifi 2:其他网络
        if(NetworkUtil.hasNetWork()){
            if(videoLoading != null){
                videoLoading.hideAll();
            }
            // A fetch starts only when the grid is empty, so reconnecting does not reload a list
            // that already has items.
            if(mListInfo == null || mListInfo.size() == 0){
                //从网络获取
                getVideoFromNet();
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before initView, so the adapter and handler may still be null. The null
        // checks make that case a no-op.
        if(mAdapter != null){
            mAdapter.setFragmentShowState(isVisibleToUser);
        }
        if(mHandler!=null){
            mHandler.sendEmptyMessage(notifyChange);
        }
    }
    private void doHandlerMsg(Message msg) {
        switch (msg.what) {
            case notifyChange:
                // Hides the loading placeholder once the adapter holds at least one item. An empty
                // adapter leaves it visible.
                if(mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0){
                    iv_loading_icon_bg.setVisibility(View.GONE);
                }
                if(rv_list!=null){
                    // Stops any running scroll before the whole data set is rebound.
                    rv_list.stopScroll();
                }

                mAdapter.notifyDataSetChanged();
                // Applies the light background again on each redraw for the "CleanMainFragment"
                // origin, matching initView.
                if("CleanMainFragment".equals(comeFrom)){
                    Logger.i(Logger.TAG,"devtag","CleanVideoMoreFragment---doHandlerMsg --86-- 设置白色背景");
                    obtainView(R.id.v_big_hint).setVisibility(View.GONE);
                    obtainView(R.id.rl_video_more_bg_all).setBackgroundResource(com.seldeno.next.R.color.white);
                }
                break;
        }
    }
    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment
     * reachable. Once the fragment is collected, messages are ignored.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanVideoMoreFragment> fragmentRef;
        private FragmentHandler(CleanVideoMoreFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().doHandlerMsg(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception is ignored, for example when the receiver was never registered because
            // initView did not run.
            getActivity().unregisterReceiver(mNetChangeReceiver);
        } catch (Exception e) {

        }
    }

    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent other than the connectivity change it was registered for.
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            // Maps the current connection to 0 for none, 1 for Wi-Fi and 2 for other networks
            // before calling setNetWorkState.
            if (!NetworkUtil.hasNetWork()) {
                setNetWorkState(0);
            } else if (NetworkUtil.isWifi()) {
                setNetWorkState(1);
            } else {
                setNetWorkState(2);
            }

        }
    }

}
