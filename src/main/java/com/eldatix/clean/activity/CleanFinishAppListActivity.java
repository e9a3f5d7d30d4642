/*
 * Shows a ranked app list for the clean-finish screen in one shared list that holds a cached top
 * entry, entries loaded by RecommendListController, and Baidu native feed ads. initViewAndData
 * wires the views, asks AdController for ads, and starts loading. The first page arrives in
 * showNewsList, which posts message 1 so processMessage can insert the cached entry at index 0 and
 * place the ads. Later pages come through onLoadMore and showMoreNewsList, and Baidu ads may
 * arrive at any point through BaiduAdRequest. Ads are spaced appListLimit positions apart, tracked
 * by adInsertIndex, so the list and that index have to move together. Download events from
 * EventBus refresh the adapter's buttons.
 */
package com.eldatix.clean.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.irecyclerview.IRecyclerView;
import com.seldeno.next.irecyclerview.OnLoadMoreListener;
import com.seldeno.next.irecyclerview.widget.LoadMoreFooterView;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mc.clean.R;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.eldatix.clean.adapter.CleanFinishAppListAdapter;
import com.eldatix.clean.adhelper.AdController;
import com.eldatix.clean.adhelper.AdRequestCallback;
import com.eldatix.clean.controler.NewsListView;
import com.eldatix.clean.controler.RecommendListController;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.entity.AdControllerInfo;
import com.eldatix.clean.entity.CleanAdInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:完成页APP应用榜单列表
 **/
public class CleanFinishAppListActivity extends BaseActivity implements View.OnClickListener ,OnLoadMoreListener,AdRequestCallback,NewsListView{

    private IRecyclerView recyclerView;
    /**
     * Baidu ads not yet placed. insertAdsIntoList takes them from the front and removes each one,
     * so ads that do not fit yet wait here for later pages.
     */
    private List<NativeResponse> adResponses;

    private FinishAppListHandler messageHandler;
    /**
     * Mixed item list shared with the adapter: an optional CleanAdInfo header at index 0, the
     * loaded entries, and NativeResponse ads between them. The adapter was given this same
     * instance, so it is changed in place and never replaced.
     */
    private ArrayList<Object> listData = new ArrayList<>();
    private CleanFinishAppListAdapter adapter;
    /**
     * Index of the last ad slot; the next ad goes appListLimit further on. It stays 0 when a
     * cached header occupies index 0 and becomes -1 when there is none, so in both cases the first
     * ad follows exactly cleanUp_apps entries.
     */
    private int adInsertIndex = 0;
    /**
     * Handed to the adapter when loadAppList builds it. BaiduAdRequest later assigns a new object
     * to this field.
     */
    private AdControllerInfo adControllerInfo = new AdControllerInfo();
    private int appListLimit;
    private RelativeLayout emptyLayout;
    private String appRankClassCode;
    private RecommendListController dataController;
    private CleanCommenLoadingView loadingView;
    /**
     * Ranking entry read from preferences in loadAppList. processMessage puts it at the top of the
     * first page and then clears it.
     */
    private CleanAdInfo cachedAdInfo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_finish_applist;
    }

    @Override
    public void initViewAndData() {
        // Needed for onEventMainThread to receive download updates; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setBackTitle(getString(R.string.clean_rank));
        // Default ranking code. initViews replaces it when the intent carries a non-empty
        // appRankClassCode extra.
        appRankClassCode = "QLDS_QQ_TBZS";
        // The Baidu app id comes from preferences, with a placeholder default, and is set before
        // requestAds runs.
        String baiduAppId   = PrefsCleanUtil.getInstance().getString("baidu_appid_from_net", "YOUR_BAIDU_APP_ID");
        AdView.setAppSid(CleanAppApplication.getInstance(),baiduAppId);
        // One more than the stored cleanUp_apps count (default 5, giving 6). The ad takes one of
        // the steps, so with 6 there are five entries between two ads.
        appListLimit = PrefsCleanUtil.getInstance().getInt("cleanUp_apps",5)+1;
        initViews();
        // The handler must exist before loadAppList, because showNewsList posts to it.
        messageHandler = new FinishAppListHandler(this);
        requestAds();
        loadAppList();
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. A message that arrives
     * after the activity is gone is dropped.
     */
    static class FinishAppListHandler extends Handler {
        WeakReference<CleanFinishAppListActivity> activityRef;

        private FinishAppListHandler(CleanFinishAppListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(activityRef != null && activityRef.get()!= null){
                activityRef.get().processMessage(msg);
            }
        }
    }


    /**
     * Runs on the main thread after the first page has been appended. Without network it shows the
     * no-network view. Otherwise, for a non-empty list, it inserts the cached header, reports its
     * showing, and places pending ads.
     */
    private void processMessage(Message msg){
        switch (msg.what){
            case 1:
                if(!NetworkUtil.hasNetWork()){
                    loadingView.hide();
                    loadingView.showNoNetView();
                }else{
                    if(listData!=null&&listData.size() > 0){
                        if(cachedAdInfo != null && cachedAdInfo.getApkList() != null && cachedAdInfo.getApkList().size() > 0){
                            listData.add(0,cachedAdInfo);
                            // The statistics code depends on the first apk's type: type 0 reports
                            // 9, types 1 and 2 report 8, and type 3 reports 10. Other types report
                            // nothing.
                            if(cachedAdInfo.getApkList().get(0).getType() == 0){
                                HttpClientController.adStatisticsReport(1000033,"","$"+cachedAdInfo.getApkList().get(0).getUrl(), 9,0);
                            }else if(cachedAdInfo.getApkList().get(0).getType() == 1 || cachedAdInfo.getApkList().get(0).getType() == 2){
                                HttpClientController.adStatisticsReport(1000033,"","$"+cachedAdInfo.getApkList().get(0).getUrl(), 8,0);
                            }else if (cachedAdInfo.getApkList().get(0).getType() == 3) {
                                HttpClientController.adStatisticsReport(1000033, "", "$" + cachedAdInfo.getApkList().get(0).getUrl(), 10, 0);
                            }

                            // Cleared so the header is inserted only once.
                            cachedAdInfo = null;
                        }else {
                            // There is no header at index 0, so spacing starts from -1. With
                            // appListLimit 6, the first ad lands at index 5, after five entries.
                            adInsertIndex = -1;
                        }
                        // Ads that came in while the list was still too short are placed now.
                        if(adResponses != null && adResponses.size() > 0){
                            insertAdsIntoList();
                        }
                        adapter.notifyDataSetChanged();
                        loadingView.hide();
                    }
                }
                break;
            default:break;
        }
    }

    private void initViews(){
        if(getIntent() !=null && !TextUtils.isEmpty(getIntent().getStringExtra("appRankClassCode"))){
            appRankClassCode = getIntent().getStringExtra("appRankClassCode");
        }
        loadingView = (CleanCommenLoadingView) findViewById(R.id.clean_loading_view);
        recyclerView = (IRecyclerView) findViewById(R.id.irv_clean_applist);
        // Scrolling to the footer calls onLoadMore.
        recyclerView.setOnLoadMoreListener(this);
        RelativeLayout reSreach = (RelativeLayout) findViewById(R.id.rl_rearch);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_big_empty);
        reSreach.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CleanFinishAppListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnabled(true);
        ((TextView)findViewById(R.id.tv_empty_text)).setText(getString(R.string.clean_applist_empty));
    }

    /**
     * Also the retry action of the loading view's refresh button, which reruns it only when there
     * is a network. Each run builds a new controller and adapter over the same listData.
     */
    private void loadAppList(){
        cachedAdInfo = PrefsCleanUtil.getInstance().getObject("clean_finish_rank_cache", CleanAdInfo.class);
        loadingView.showLoadingView();
        loadingView.setRefreshListener(new CleanCommenLoadingView.RefreshListener() {
            @Override
            public void onLoadingRefresh() {
                if(NetworkUtil.hasNetWork()){
                    loadAppList();
                }else{
                    Toast.makeText(CleanFinishAppListActivity.this , CleanFinishAppListActivity.this.getResources().getString(R.string.fresh_no_net),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request below still runs without network; this only swaps the loading view for the
        // no-network view.
        if(!NetworkUtil.hasNetWork()){
            loadingView.hide();
            loadingView.showNoNetView();
        }
        dataController = new RecommendListController(this);
        dataController.loadData(appRankClassCode);
        adapter = new CleanFinishAppListAdapter(CleanFinishAppListActivity.this,listData,adControllerInfo);
        recyclerView.setAdapter(adapter);
    }


    private void requestAds(){
        // The answer arrives in IsADShow, which passes resources 2 and 4 on to showAd with this
        // activity as the callback.
        AdController.getInstance().isShowAd("clean_clean_finish_list1", null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_rearch:
                startActivity(new Intent(this, CleanHotSearchActivity.class));
                break;
            default:break;
        }
    }

    @Override
    public void ADonSuccessShowView(int source) {

    }

    @Override
    public void ADonFailedHideView(int source) {

    }

    @Override
    public void ADonDismissHideView(int source) {

    }

    @Override
    public void IsADShow(boolean isshow, AdControllerInfo adControllerInfo) {
        if(isshow && adControllerInfo!=null && adControllerInfo.getDetail()!=null){
            switch (adControllerInfo.getDetail().getResource()){
                case 2:
                case 4:
                    AdController.getInstance().showAd(adControllerInfo,this,null,this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void BaiduAdRequest(boolean isSuccess, List<NativeResponse> nativeResponse, AdControllerInfo adControllerInfo) {
        // Keeps the ads for later pages and places as many as fit now. The show report uses the
        // ads id of the first commonSwitch entry.
        if(isSuccess && nativeResponse !=null && nativeResponse.size() > 0){
            adResponses = nativeResponse;
            insertAdsIntoList();
            this.adControllerInfo = adControllerInfo;
            HttpClientController.adStatisticsReport(adControllerInfo.getDetail().getId(),adControllerInfo.getDetail().getAdsCode(),adControllerInfo.getDetail().getCommonSwitch().get(0).getAdsId(),adControllerInfo.getDetail().getResource(), 0);
        }
    }

    @Override
    public void GDTAdRequest(boolean isSuccess, List<NativeUnifiedADData> nativeResponse, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void GDTMediaAdRequest(boolean isSuccess, List<NativeExpressADView> nativeResponse, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void GDTContentAdRequest(boolean isSuccess, List<ContentAdData> nativeResponse, ContentAdData adData, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void ToutiaoAdRequest(boolean isSuccess, List<TTNativeAd> nativeResponse, AdControllerInfo adControllerInfo) {

    }

    @Override
    public void BaiduMediaAdRequest(boolean isSuccess, List<NativeResponse> nativeResponse, AdControllerInfo adControllerInfo) {

    }

    /**广告按照appListLimit规则插入列表*/
    private void insertAdsIntoList(){
        // Nothing is placed until the list holds more than five items. The loop uses <=, so an ad
        // may also be appended at the very end. Example with 12 entries, index -1 and limit 6: ads
        // go to 5 (size 13) and then 11 (size 14). The next slot, 17, exceeds 14, so the remaining
        // ads wait.
        if(listData!=null && listData.size() > 5 && listData.size() > adInsertIndex  && adResponses != null && adResponses.size() > 0){
            while (adInsertIndex+appListLimit <= listData.size() && !adResponses.isEmpty()){
                listData.add(adInsertIndex+appListLimit,adResponses.get(0));
                adResponses.remove(0);
                adInsertIndex = adInsertIndex+appListLimit;
            }
        }
        // Notifies even when nothing was inserted, which showMoreNewsList and BaiduAdRequest rely
        // on after changing data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Marks the adapter's page state as not refreshing before the next page is requested.
        adapter.getPageBean().setRefresh(false);
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        // Results return through this activity's NewsListView methods, since the controller was
        // built with this activity in loadAppList.
        dataController.loadData(appRankClassCode);
    }

    @Override
    public void showNewsList(Object data) {
        // First page. Entries are appended here, while the header and ads are placed by the posted
        // message 1. A null or empty result shows the empty layout instead.
        List newsList = (List) data;
        if(newsList!=null && newsList.size() > 0){
            listData.addAll(newsList);
            messageHandler.sendEmptyMessage(1);
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
            loadingView.hide();
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }
        obtainView(R.id.rl_loading).setVisibility(View.GONE);
    }

    @Override
    public void showMoreNewsList(Object data) {
        // Appends a further page and places pending ads after it, continuing from adInsertIndex. A
        // null page still hides the loading view. The footer switches to THE_END once the
        // controller reports hasReachedEnd.
        loadingView.hide();
        List newsList = (List) data;
        if(newsList != null){
            listData.addAll(newsList);
            insertAdsIntoList();
            loadingView.hide();
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        }
        if(dataController.hasReachedEnd){
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNetErrorView() {
        // Errors only reset the footer, or mark the end when no pages remain; listData is kept.
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        if(dataController.hasReachedEnd){
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    public void showLoadFailure() {
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
        if(dataController.hasReachedEnd){
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted DownloadTaskInfo while the
     * activity is registered.
     */
    public void onEventMainThread(DownloadTaskInfo downloadTaskInfo) {
        adapter.refreshBtn(downloadTaskInfo);
    }
}
